/*
 * Binds a layout that has no variables or expressions: setVariable rejects every id, every other
 * method does nothing or returns false, and hasPendingBindings always reports false, so a binding
 * pass never changes a view.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of about_mainboard_fragment (fragment_about_mainboard): no expressions; the fragment reaches its
 * tabs by id.
 */
public class AboutMainboardFragmentBinding extends ViewDataBinding {

  public AboutMainboardFragmentBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Only clears the root's tag; no other views are looked up.
    root.setTag(null);
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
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
