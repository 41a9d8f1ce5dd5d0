/*
 * Keeps three switches in step with three Boolean LiveData values of the developer-mode view
 * model, and routes switch toggles and clicks back to it. Setting the view model, or a change in
 * one of the LiveData values, ORs a bit into mDirtyFlags and requests a rebind. executeBindings
 * then takes and clears those bits under the lock, rereads and re-registers only the LiveData
 * whose masks match, and pushes the new checked states. User events travel the other way through
 * handlers built with a source id, which the two callback methods switch on to call the view
 * model, skipping the call when none is set.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import eu.dralania.swp.aota1185.R;

public class DeveloperModeBindingImpl extends DeveloperModeBinding implements callback.CheckedChangeHandler.CheckedChangeListener, callback.ClickHandler.Listener  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only appbar is found by id, at slot 5. Slots 1 to 4 and the root at slot 0 are the bound
        // views, whose tags the constructor clears.
        sViewsWithIds.put(R.id.appbar, 5);
    }
    // views
    private final com.google.android.material.switchmaterial.SwitchMaterial mboundView1;
    private final com.google.android.material.switchmaterial.SwitchMaterial mboundView2;
    private final com.google.android.material.switchmaterial.SwitchMaterial mboundView3;
    private final android.widget.TextView mboundView4;
    // listeners
    private final android.widget.CompoundButton.OnCheckedChangeListener mboundView1androidCheckedAttrChanged;
    private final android.view.View.OnClickListener mboundView4androidOnClickAndroidViewViewOnClickListener;
    private final android.widget.CompoundButton.OnCheckedChangeListener mboundView2androidCheckedAttrChanged;
    private final android.view.View.OnClickListener mboundView1androidOnClickAndroidViewViewOnClickListener;

    public DeveloperModeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 6 gives slots 0 through 5, the last being appbar from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DeveloperModeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed fields: 0 is userPseudoIdEnabled, 1 is lunchMenusAlwaysVisibleEnabled and
        // 2 is bleMobileAccessEnabled. The flag mapping at the end lists the matching bits.
        super(bindingComponent, root, 3
            , (android.view.View) bindings[5]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            );
        this.mboundView1 = (com.google.android.material.switchmaterial.SwitchMaterial) bindings[1];
        // The tag is cleared once the view is captured, and the same is done for each bound view
        // below.
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.google.android.material.switchmaterial.SwitchMaterial) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.google.android.material.switchmaterial.SwitchMaterial) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.coordinator.setTag(null);
        setRootTag(root);
        // listeners
        mboundView1androidCheckedAttrChanged = new callback.CheckedChangeHandler(this, 3);
        mboundView4androidOnClickAndroidViewViewOnClickListener = new callback.ClickHandler(this, 4);
        mboundView2androidCheckedAttrChanged = new callback.CheckedChangeHandler(this, 1);
        mboundView1androidOnClickAndroidViewViewOnClickListener = new callback.ClickHandler(this, 2);
        // Runs last so that the first pass, which attaches these final listener fields under flag
        // 0x10, sees them all assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x10 alone is enough: the masks 0x19, 0x1a and
                // 0x1c and the listener mask all include it.
                mDirtyFlags = 0x10L;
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
        // Id 5 is the only variable; any other id returns false and leaves the binding unchanged.
        if (5 == variableId) {
            setDeveloperModeViewModel((com.mitanix.swp.ui.viewmodel.DeveloperModeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDeveloperModeViewModel(com.mitanix.swp.ui.viewmodel.DeveloperModeViewModel DeveloperModeViewModel) {
        // The field is written before the flag so that the pass requested below reads the new view
        // model.
        this.developerModeViewModel = DeveloperModeViewModel;
        synchronized(this) {
            // 0x8 is in all three value masks, so a new view model rereads and re-registers all
            // three LiveData values.
            mDirtyFlags |= 0x8L;
        }
        // Tells observers of this binding that variable 5 changed.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration; each slot goes to the
        // handler that sets that value's flag bit.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDataC((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelDataB((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelDataA((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDataC(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelDataC, int fieldId) {
        switch (fieldId) {
            // 0 stands for a change of the whole observed value
            case 0: {
                synchronized(this) {
                        // 0x1 matches only mask 0x19 in executeBindings, so only mboundView2's
                        // checked state is refreshed.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        // Any other field id leaves the flags unchanged and reports no change.
        return false;
    }
    private boolean onChangeViewModelDataB(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelDataB, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // 0x2 matches only mask 0x1a, so only mboundView3 is refreshed.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelDataA(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelDataA, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // 0x4 matches only mask 0x1c, so only mboundView1 is refreshed.
                        mDirtyFlags |= 0x4L;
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
            // Reading and zeroing the flags in one locked step means a change that arrives
            // mid-pass sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // false is what a switch shows when the view model or its LiveData is null, or when the
        // LiveData holds null.
        boolean viewModelDataAGetValue = false;
        boolean viewModelDataBGetValue = false;
        boolean viewModelDataCGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelDataA = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelDataB = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelDataC = null;
        com.mitanix.swp.ui.viewmodel.DeveloperModeViewModel viewModel = this.developerModeViewModel;

        // 0x1f is any of the five flag bits, so a pass with no relevant bit skips every read.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 combines userPseudoIdEnabled, the view model and invalidate all. For example,
            // dirtyFlags 0x1 passes this test but fails 0x1a and 0x1c, so only this value is
            // reread.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.userPseudoIdEnabled
                        viewModelDataC = viewModel.getUserPseudoIdEnabled();
                    }
                    // Called even with null, which drops the registration left in slot 0 from an
                    // earlier view model.
                    updateLiveDataRegistration(0, viewModelDataC);


                    // A LiveData that has no value yet unboxes to false through safeUnbox.
                    if (viewModelDataC != null) {
                        // read viewModel.userPseudoIdEnabled.getValue()
                        viewModelDataCGetValue = ViewDataBinding.safeUnbox(viewModelDataC.getValue());
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.lunchMenusAlwaysVisibleEnabled
                        viewModelDataB = viewModel.getLunchMenusAlwaysVisibleEnabled();
                    }
                    updateLiveDataRegistration(1, viewModelDataB);


                    if (viewModelDataB != null) {
                        // read viewModel.lunchMenusAlwaysVisibleEnabled.getValue()
                        viewModelDataBGetValue = ViewDataBinding.safeUnbox(viewModelDataB.getValue());
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.bleMobileAccessEnabled
                        viewModelDataA = viewModel.getBleMobileAccessEnabled();
                    }
                    updateLiveDataRegistration(2, viewModelDataA);


                    if (viewModelDataA != null) {
                        // read viewModel.bleMobileAccessEnabled.getValue()
                        viewModelDataAGetValue = ViewDataBinding.safeUnbox(viewModelDataA.getValue());
                    }
            }
        }
        // Each checked state is applied only when its own mask matched, so switches whose value
        // did not change keep whatever the user toggled.
        if ((dirtyFlags & 0x1cL) != 0) {

            // mboundView1 shows bleMobileAccessEnabled, mboundView2 shows userPseudoIdEnabled and
            // mboundView3 shows lunchMenusAlwaysVisibleEnabled.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView1, viewModelDataAGetValue);
        }
        // The listeners never change, so they are attached only on an invalidate-all pass.
        // mboundView1 and mboundView3 get checked-change listeners; mboundView2 and mboundView4
        // get click listeners.
        if ((dirtyFlags & 0x10L) != 0) {

            // With no InverseBindingListener, the adapter installs the checked-change listener as
            // is, so the view model hears of the toggle only through the callback below.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView1, mboundView2androidCheckedAttrChanged, null);
            // mboundView2 reports taps rather than checked changes, so its checked state flows
            // only from userPseudoIdEnabled to the view.
            this.mboundView2.setOnClickListener(mboundView1androidOnClickAndroidViewViewOnClickListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView3, mboundView1androidCheckedAttrChanged, null);
            this.mboundView4.setOnClickListener(mboundView4androidOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView2, viewModelDataCGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView3, viewModelDataBGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // Source 1 is mboundView1's toggle and writes bleMobileAccessEnabled; source 3 is
        // mboundView3's toggle and writes lunchMenusAlwaysVisibleEnabled. Any other id does
        // nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.mitanix.swp.ui.viewmodel.DeveloperModeViewModel viewModel = this.developerModeViewModel;



                // With no view model, the toggle is dropped and the switch keeps the user's state
                // until a later pass sets it.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // callbackArg_1 is the new checked state of the switch.
                    viewModel.setBleMobileAccessEnabled(callbackArg_1);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.mitanix.swp.ui.viewmodel.DeveloperModeViewModel viewModel = this.developerModeViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.setLunchMenusAlwaysVisibleEnabled(callbackArg_1);
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source 2 is a click on mboundView2 and source 4 a click on mboundView4; any other id
        // does nothing.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.mitanix.swp.ui.viewmodel.DeveloperModeViewModel viewModel = this.developerModeViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // The clicked view is passed through to the view model.
                    viewModel.onDeveloperSwitchClicked(callbackArg_0);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.mitanix.swp.ui.viewmodel.DeveloperModeViewModel viewModel = this.developerModeViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // This call takes no argument, so the clicked view is not used.
                    viewModel.resetTutorialState();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.userPseudoIdEnabled
        flag 1 (0x2L): viewModel.lunchMenusAlwaysVisibleEnabled
        flag 2 (0x4L): viewModel.bleMobileAccessEnabled
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
