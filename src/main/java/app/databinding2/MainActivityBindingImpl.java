/*
 * Drives the bottom navigation from the activity view model. menuVisible, an observed LiveData,
 * sets the navigation's visibility; useCustomMenu, read once per view model, sets the label mode
 * and the wrapper's visibility. Setting the view model, or a change in menuVisible, ORs a bit into
 * mDirtyFlags. executeBindings then takes and clears the bits under the lock and redoes only the
 * views whose mask matches.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import eu.dralania.swp.aota1185.R;

public class MainActivityBindingImpl extends MainActivityBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 10 are found by id. Slots 0, 1 and 2 hold the root coordinator, the bottom
        // navigation and its wrapper, whose tags the constructor clears.
        sViewsWithIds.put(R.id.progressBackground, 3);
        sViewsWithIds.put(R.id.progressBar, 4);
        sViewsWithIds.put(R.id.mainActivityLayout, 5);
        sViewsWithIds.put(R.id.btnTestSendNotification, 6);
        sViewsWithIds.put(R.id.imgNavOverlap, 7);
        sViewsWithIds.put(R.id.bgBottomGradient, 8);
        sViewsWithIds.put(R.id.fabMenu, 9);
        sViewsWithIds.put(R.id.imgMenuPlusIcon, 10);
    }

    public MainActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 11 gives slots 0 through 10, the last being imgMenuPlusIcon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private MainActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed value: slot 0 is menuVisible.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[8]
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ProgressBar) bindings[4]
            );
        this.bottomNavigation.setTag(null);
        this.bottomNavigationWrapper.setTag(null);
        this.mainCoordinator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is inside both masks, 0x7 and 0x6, so the first pass sets every bound
                // property.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 5 is the only variable; any other id returns false.
        if (5 == variableId) {
            setMainViewModel((com.mitanix.swp.ui.viewmodel.AppActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMainViewModel(com.mitanix.swp.ui.viewmodel.AppActivityViewModel MainViewModel) {
        this.mainViewModel = MainViewModel;
        synchronized(this) {
            // 0x2 is in both masks, so a new view model re-registers menuVisible and rereads
            // useCustomMenu.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the menuVisible registration made in executeBindings.
                return onChangeViewModelData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelData(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelData, int fieldId) {
        switch (fieldId) {
            // 0 stands for a change of the whole observed value
            case 0: {
                synchronized(this) {
                        // 0x1 is in mask 0x7 but not in 0x6, so only the navigation's visibility
                        // is redone and useCustomMenu is not reread.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing the flags in one locked step keeps a change that arrives
            // mid-pass for the next pass.
            mDirtyFlags = 0;
        }
        com.mitanix.swp.ui.viewmodel.AppActivityViewModel viewModel = this.mainViewModel;
        java.lang.Boolean viewModelMenuVisibleGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelMenuVisible = null;
        int viewModelMenuVisibleViewVISIBLEViewGONE = 0;
        boolean viewModelMenuVisibleValue = false;
        boolean viewModelUseCustomMenu = false;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.menuVisible
                    viewModelMenuVisible = viewModel.getMenuVisible();
                }
                // Called even with null, which drops the observer left in slot 0 from an earlier
                // view model.
                updateLiveDataRegistration(0, viewModelMenuVisible);


                if (viewModelMenuVisible != null) {
                    // read viewModel.menuVisible.getValue()
                    viewModelMenuVisibleGetValue = viewModelMenuVisible.getValue();
                }


                // read safeUnbox(viewModel.menuVisible.getValue())
                viewModelMenuVisibleValue = ViewDataBinding.safeUnbox(viewModelMenuVisibleGetValue);
            // Bits 0x80 and 0x100 record the chosen branch in the local copy only; mDirtyFlags is
            // not touched.
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelMenuVisibleValue) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read safeUnbox(viewModel.menuVisible.getValue()) ? View.VISIBLE : View.GONE
                viewModelMenuVisibleViewVISIBLEViewGONE = ((viewModelMenuVisibleValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // useCustomMenu comes from a plain getter and is not observed, so it is reread only when
        // the view model is set (0x2) or on invalidate all (0x4).
        if ((dirtyFlags & 0x6L) != 0) {

                if (viewModel != null) {
                    // read viewModel.useCustomMenu
                    viewModelUseCustomMenu = viewModel.getUseCustomMenu();
                }
            // Bits 0x8 to 0x40 mark the chosen branch in the local copy only.
            if((dirtyFlags & 0x6L) != 0) {
                if(viewModelUseCustomMenu) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
        }

        if ((dirtyFlags & 0x7L) != 0) {
            // For example, a null view model, or a menuVisible holding null, unboxes to false, so
            // the navigation is set to GONE.
            this.bottomNavigation.setVisibility(viewModelMenuVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // label visibility mode: 1 = labeled, 2 = unlabeled
            this.bottomNavigation.setLabelVisibilityMode(((viewModelUseCustomMenu) ? (1) : (2)));
            // The wrapper follows the same flag: with useCustomMenu true the navigation is labeled
            // (1) and the wrapper VISIBLE; with false it is unlabeled (2) and the wrapper GONE.
            this.bottomNavigationWrapper.setVisibility(((viewModelUseCustomMenu) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
