/*
 * Binds the tabbed pager layout, which has no variables or observed fields; it only maps the views
 * and tracks one dirty flag. The offline view is the root in slot 0, the app bar in slot 1 is
 * found by its tag, and slots 2 to 4 are found by view id. executeBindings just clears the flag.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mitanix.baseapp.ui.view.view.OfflineScreenView;
import com.mitanix.baseapp.ui.view.view.SwpDiagonalLayout;

import eu.dralania.swp.aota1185.R;

public class TabsPagerBindingImpl extends TabsPagerBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.diagonal_layout, 2);
    sViewsWithIds.put(R.id.tab_layout, 3);
    sViewsWithIds.put(R.id.view_pager, 4);
  }


  public TabsPagerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // There are five slots, index 0 to 4; mapBindings reads the tags and the ids in sViewsWithIds
    // to fill them.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private TabsPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.AppBarLayout) bindings[1]
        , (SwpDiagonalLayout) bindings[2]
        , (OfflineScreenView) bindings[0]
        , (TabLayout) bindings[3]
        , (ViewPager) bindings[4]
        );
    // Clears the tags that mapBindings used to locate the app bar and the root.
    this.appBar.setTag(null);
    this.offlineView.setTag(null);
    // Stores this binding on the root view, so it can be looked up from that view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }
  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for any id and keeps nothing.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0L;
    }
  }
}
