/*
 * Binds the main activity layout to AppActivityViewModel: the view model's menuVisible LiveData
 * shows or hides the bottom navigation, and useCustomMenu switches the navigation's label mode and
 * the wrapper's visibility. Setters and the LiveData callback set bits in mDirtyFlags and request
 * a rebind; executeBindings later reads and clears those bits and updates just the views they
 * cover. Bit 0x1 is a menuVisible value change, 0x2 a new view model and 0x4 a full invalidate.
 */
package com.mitanix.swp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitanix.base.BR;

import eu.dralania.swp.aota1185.R;

public class AppActivityBindingImpl extends AppActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views reached by id take slots 3 to 10; slots 0 to 2, the root and the two navigation
        // views that executeBindings updates, are found by their binding tags, which the
        // constructor then clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.navHostFragment, 3);
        sViewsWithIds.put(R.id.navOverlapImage, 4);
        sViewsWithIds.put(R.id.bgBottomGradient, 5);
        sViewsWithIds.put(R.id.bottomContainer, 6);
        sViewsWithIds.put(R.id.fabMenu, 7);
        sViewsWithIds.put(R.id.imgMenuPlusIcon, 8);
        sViewsWithIds.put(R.id.progressBackground, 9);
        sViewsWithIds.put(R.id.progressBar, 10);
    }

    public AppActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the slot count, 0 through 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private AppActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the menuVisible LiveData, registered at index 0 in executeBindings.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[9]
            , (android.widget.ProgressBar) bindings[10]
            );
        this.bottomNavigation.setTag(null);
        this.bottomNavigationWrapper.setTag(null);
        this.mainLayout.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x4, which both masks in executeBindings include, so the next pass
                // recomputes every bound view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            // The layout's viewModel variable is routed to setMainViewModel; a value of another
            // type fails the cast.
            setMainViewModel((com.mitanix.swp.ui.viewmodel.AppActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMainViewModel(@Nullable com.mitanix.swp.ui.viewmodel.AppActivityViewModel MainViewModel) {
        this.mMainViewModel = MainViewModel;
        synchronized(this) {
            // Bit 0x2 is in both masks, so a new view model re-reads both menuVisible and
            // useCustomMenu.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMainViewModelMenuVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMainViewModelMenuVisible(androidx.lifecycle.LiveData<java.lang.Boolean> MainViewModelMenuVisible, int fieldId) {
        // A fieldId other than BR._all is ignored. The bit set, 0x1, is only in mask 0x7, so the
        // rebind redoes the bottom navigation's visibility and leaves the useCustomMenu views
        // alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared in one locked step, so a change arriving during this
            // pass sets a fresh bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mitanix.swp.ui.viewmodel.AppActivityViewModel mainViewModel = mMainViewModel;
        java.lang.Boolean mainViewModelMenuVisibleGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> mainViewModelMenuVisible = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxMainViewModelMenuVisibleGetValue = false;
        int mainViewModelMenuVisibleViewVISIBLEViewGONE = 0;
        boolean mainViewModelUseCustomMenu = false;

        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x7L) != 0) {

                    if (mainViewModel != null) {
                        // read mainViewModel.menuVisible
                        mainViewModelMenuVisible = mainViewModel.getMenuVisible();
                    }
                    // Moves the observer to the current LiveData, or drops it when there is no
                    // view model.
                    updateLiveDataRegistration(0, mainViewModelMenuVisible);


                    // With no view model, no LiveData or a null value, safeUnbox gives false and
                    // the navigation becomes GONE; a true value gives VISIBLE.
                    if (mainViewModelMenuVisible != null) {
                        // read mainViewModel.menuVisible.getValue()
                        mainViewModelMenuVisibleGetValue = mainViewModelMenuVisible.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(mainViewModel.menuVisible.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxMainViewModelMenuVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(mainViewModelMenuVisibleGetValue);

                    // read androidx.databinding.ViewDataBinding.safeUnbox(mainViewModel.menuVisible.getValue()) ? View.VISIBLE : View.GONE
                    mainViewModelMenuVisibleViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxMainViewModelMenuVisibleGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // useCustomMenu is read only when the view model changed or everything was
            // invalidated; a null view model leaves it false.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (mainViewModel != null) {
                        // read mainViewModel.useCustomMenu
                        mainViewModelUseCustomMenu = mainViewModel.getUseCustomMenu();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            this.bottomNavigation.setVisibility(mainViewModelMenuVisibleViewVISIBLEViewGONE);
        }
        // Example: useCustomMenu true passes label mode 1 and shows the wrapper; false passes 2
        // and hides the wrapper with GONE.
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            this.bottomNavigation.setLabelVisibilityMode(((mainViewModelUseCustomMenu) ? (1) : (2)));
            this.bottomNavigationWrapper.setVisibility(((mainViewModelUseCustomMenu) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mainViewModel.menuVisible
        flag 1 (0x2L): mainViewModel
        flag 2 (0x3L): null
    flag mapping end*/
    //end
}
