/*
 * Minimal ViewDataBinding that keeps only the root: it accepts no variables, watches no fields and
 * never has bindings pending, so a rebind does nothing.
 */
package canteenbinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of canteen_list_fragment: no expressions; the list fragment reaches its views by id.
 */
public class CanteenListFragmentBinding extends ViewDataBinding {

  public CanteenListFragmentBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    root.setTag(null);
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    // Refuses every id, viewModel included, so setting a variable here has no effect.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
