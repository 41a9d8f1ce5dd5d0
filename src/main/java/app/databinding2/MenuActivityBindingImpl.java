/*
 * Concrete menu binding that maps the inflated layout into view slots, owns the included user-item
 * binding and forwards the menu view model into it. Setters and invalidations record bits in
 * mDirtyFlags under the object lock and ask for a rebind. executeBindings then takes and clears
 * those bits, pushes the view model to the child when needed, and runs the child's own pending
 * bindings. Invalidation, lifecycle owner and pending checks are passed on to the child so both
 * bindings stay in step.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mitanix.baseapp.ui.view.view.SwpDiagonalLayout;
import com.mitanix.swp.ui.viewmodel.MenuViewModel;

import eu.dralania.swp.aota1185.R;

public class MenuActivityBindingImpl extends MenuActivityBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // Slot 1 (the toolbar) holds an included menu_user_item layout, and its binding lands in
        // slot 2; the 7 matches the slot count passed to mapBindings.
        sIncludes.setIncludes(
            1
            , new String[] {"menu_user_item"}
            , new int[] {2}
            , new int[] {R.layout.menu_user_item});
        sViewsWithIds = new SparseIntArray();
        // Views found by id go to slots 3 to 6; slot 0 is the root, read in the constructor.
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.collapsingToolbar, 4);
        sViewsWithIds.put(R.id.dialogFrameLayout, 5);
        sViewsWithIds.put(R.id.recyclerViewMenu, 6);
    }
    /**
     * Bits: 0x1 is a user-item change, 0x2 is a new view model and 0x4 is a full invalidation. The
     * field starts with every bit set until the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;
    // views
    private final CoordinatorLayout coordinatorLayout;

    public MenuActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MenuActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (AppBarLayout) bindings[3]
            , (CollapsingToolbarLayout) bindings[4]
            , (SwpDiagonalLayout) bindings[5]
            , (MenuUserItemBinding) bindings[2]
            , (RecyclerView) bindings[6]
            , (Toolbar) bindings[1]
            );
        this.setContainedBinding(this.menuUserItem);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.toolbar.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 0x4L;
        }
        // The child is invalidated too, so a full rebind also redraws the user item.
        menuUserItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (menuUserItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner on lets the child's LiveData observers follow the same lifecycle.
        this.menuUserItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMenuUserItem((MenuUserItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuUserItem(MenuUserItemBinding MenuUserItem, int fieldId) {
        // Only field id 0 on the child marks bit 0x1; any other id is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 5 is accepted, and any other id returns false; a value that is not a
        // MenuViewModel throws ClassCastException.
        if (5 == variableId) {
            setMenuViewModel((MenuViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMenuViewModel(MenuViewModel MenuViewModel) {
        this.menuViewModel = MenuViewModel;
        synchronized(this) {
            this.mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared in one locked step, so a change arriving mid-bind
            // sets fresh bits and gets its own later pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final MenuViewModel menuViewModel = this.menuViewModel;

        // 0x6 covers a new view model (0x2) or a full invalidation (0x4). A MenuViewModel is
        // passed where a BaseMenuViewModel is expected, so it must be one. A change that sets only
        // 0x1 skips this and just runs the child below.
        if ((dirtyFlags & 0x6L) != 0) {
                this.menuUserItem.setViewModel(menuViewModel);
        }
        executeBindingsOn(menuUserItem);
    }

}
