/*
 * Binds the menu fragment layout and hands all visible work to the included user-item binding.
 * Construction maps the view tree into four slots, links the included binding as a contained child
 * and invalidates everything. setMenuViewModel or setVariable then sets a dirty bit and requests a
 * rebind, and executeBindings passes the view model down before running the child's pending
 * bindings. The dirty bits are shared under the instance lock: 0x1 means the child changed, 0x2
 * the view model was set, and 0x4 a full invalidation.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanix.baseapp.ui.viewmodel.BaseMenuViewModel;

import eu.dralania.swp.aota1185.R;
import app.resources.CommonValues;


public class MenuFragmentBindingImpl extends MenuFragmentBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    // There are four slots: 0 is the coordinator root, 1 the user container, 2 the included
    // menu_user_item binding nested inside slot 1, and 3 the list, which is found by its id.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(1, new String[]{"menu_user_item"}, new int[]{2}, new int[]{R.layout.menu_user_item});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rv_menu, 3);
  }
  private long mDirtyFlags = -1L;

  private final LinearLayout userContainer;

  public MenuFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private MenuFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    super(bindingComponent, root, 1
        , (MenuUserItemBinding) bindings[2]
        , (CoordinatorLayout) bindings[0]
        , (RecyclerView) bindings[3]
        );
    // Marks this binding as the container of the included one, which is why executeBindings below
    // drives the child's pending work.
    setContainedBinding(this.menuUserItem);
    this.coordinator.setTag(null);
    this.userContainer = (LinearLayout) bindings[1];
    this.userContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // The binding is pending if it has its own dirty bits or if the included binding does; the
      // child is checked outside the lock.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (menuUserItem.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 4L;
    }
    menuUserItem.invalidateAll();
    requestRebind();
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    menuUserItem.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeUserItem((MenuUserItemBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeUserItem(MenuUserItemBinding MenuUserItem, int fieldId) {
    // Only a change reported as CommonValues.NONE sets bit 0x1 and returns true. Any other field
    // id returns false, so no rebind is requested.
    if (fieldId == CommonValues.NONE) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      // An unrecognized id returns false. A recognized id whose value is not the menu view model
      // type throws ClassCastException.
      if (CommonValues.DEFAULT_INDEX == variableId) {
        setMenuViewModel((BaseMenuViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  public void setMenuViewModel(BaseMenuViewModel MenuViewModel) {
    this.viewModel = MenuViewModel;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(CommonValues.DEFAULT_INDEX);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    BaseMenuViewModel viewModel = this.viewModel;
    long dirtyFlags1 = dirtyFlags;

    // The mask 6 is 0x2 | 0x4. After setMenuViewModel the flags hold 0x2, and 0x2 & 6 = 2, so the
    // new view model is passed down. A change in the child alone (0x1) skips this step.
    if ((dirtyFlags1 & 6L) != 0) {
      menuUserItem.setViewModel(viewModel);
    }
    ViewDataBinding.executeBindingsOn(menuUserItem);
  }
}
