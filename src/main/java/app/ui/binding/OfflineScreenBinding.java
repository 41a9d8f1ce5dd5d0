/*
 * Binds a layout whose root is an offline screen view and that observes no data. The view is taken
 * from binding slot 0, setVariable accepts the viewModel id, and a binding pass only clears the
 * pending flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mitanix.baseapp.ui.view.view.OfflineScreenView;
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel;

import com.mitanix.base.BR;

public class OfflineScreenBinding extends OfflineScreenBaseBinding {
  private static final IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags;

  static {
    // There are no includes and no views found by id; the root is the only bound view, so
    // mapBindings needs a single slot.
    sIncludes = null;
    sViewsWithIds = null;
  }

  public OfflineScreenBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private OfflineScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields, because onFieldChange observes nothing and always returns false.
    super(bindingComponent, root, 0
        , (OfflineScreenView) bindings[0]
        );
    this.mDirtyFlags = -1L;
    this.offlineScreenView.setTag(null);
    this.setRootTag(root);
    // Force the dirty flag
    this.invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x2 marks a full invalidation. executeBindings has no views to write and simply clears
      // it.
      this.mDirtyFlags = 2;
    }
    this.requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((BaseSwpListFragmentViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(BaseSwpListFragmentViewModel ViewModel) {
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
