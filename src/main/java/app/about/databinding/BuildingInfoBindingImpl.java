/*
 * Binds a building info view model to a layout that contains a nested app-bar binding. Five
 * LiveData slots feed a shared dirty mask. executeBindings reads only the sections whose bits are
 * set and writes texts and visibilities. It then pushes a name, color and link into the nested
 * binding and runs that binding in the same pass. invalidateAll, hasPendingBindings and
 * setLifecycleOwner each forward to the nested binding, so parent and child stay in step.
 */
package app.about.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.mitanix.feature_about.ui.viewmodel.BuildingInfoViewModel;

public class BuildingInfoBindingImpl extends BuildingInfoBinding {

    /**
     * Sized to the 16 view indexes that mapBindings fills.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(16);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The root at index 0 contains the included app-bar layout at index 11. mapBindings stores
        // that layout's binding object, not a View, at views[11], which is why the constructor
        // casts it to the binding type.
        sIncludes.setIncludes(0, new String[] {"appbar_collapsing_gallery_detail"},
            new int[] {11},
            new int[] {eu.dralania.swp.aota1185.R.layout.appbar_collapsing_gallery_detail});
        // Indexes 12 to 15 hold views that have ids but no binding expressions.
        sViewsWithIds.put(eu.dralania.swp.aota1185.R.id.contentView, 12);
        sViewsWithIds.put(eu.dralania.swp.aota1185.R.id.scrollView, 13);
        sViewsWithIds.put(eu.dralania.swp.aota1185.R.id.cellView, 14);
        sViewsWithIds.put(eu.dralania.swp.aota1185.R.id.imageView, 15);
    }

    // Bits 0x1..0x10 mark changed LiveData slots, 0x20 the view model, 0x40 a full rebind.
    private long mDirtyFlags = -1;
    /**
     * The child binding for the app bar; headerLayout is kept here because it is bound but has no
     * public field in the base class.
     */
    private final appbarbinding.AppbarCollapsingGalleryDetailBinding appbarBinding;
    private final LinearLayout headerLayout;

    public BuildingInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Scans root into a 16-slot array, indexes 0 to 15.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    /**
     * Private constructor to set up fields and views specific to the binding/layout.
     * @param root          View being bound.
     * @param views         Array of views in the root view layout.
     */
    private BuildingInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] views) {
        // 5 local slots, matching cases 0 to 4 in onFieldChange.
        super(bindingComponent, root, 5
            , (com.google.android.material.card.MaterialCardView) views[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) views[14]
            , (android.widget.ImageView) views[15]
            , (android.widget.LinearLayout) views[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) views[12]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) views[0]
            , (androidx.core.widget.NestedScrollView) views[13]
            , (android.widget.TextView) views[1]
            , (android.widget.TextView) views[7]
            , (android.widget.TextView) views[6]
            , (android.widget.TextView) views[8]
            , (android.widget.TextView) views[9]
            , (android.widget.TextView) views[2]
            , (android.view.View) views[3]
            );
        this.cardView.setTag(null);
        this.linearLayout.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.appbarBinding = (appbarbinding.AppbarCollapsingGalleryDetailBinding) views[11];
        // Registers the child as contained, so its rebind requests are routed through this
        // binding.
        setContainedBinding(this.appbarBinding);
        this.headerLayout = (android.widget.LinearLayout) views[5];
        this.headerLayout.setTag(null);
        this.titleView.setTag(null);
        this.nameView.setTag(null);
        this.subtitleView.setTag(null);
        this.addressView.setTag(null);
        this.labelView.setTag(null);
        this.descriptionView.setTag(null);
        this.dividerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is in every section mask (0x61 to 0x70), so a full rebind runs all five
                // sections and also the resource writes.
                mDirtyFlags = 0x40L;
        }
        // The child is invalidated too, so the executeBindingsOn call at the end of the pass
        // rewrites all of its views.
        appbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child also counts, because it is only run from this binding's pass.
        if (appbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot order: 0 getBuilding, 1 getHasFacts, 2 getBuildingMarkdown, 3 getArchitect, 4
        // getHasArchitectName. These numbers must match the updateLiveDataRegistration calls.
        switch (localFieldId) {
            case 0 :
                return onChangeBuildingInfo((androidx.lifecycle.LiveData<com.mitanix.evmedex.domain.entity.AboutBuilding>) object, fieldId);
            case 1 :
                return onChangeSecondFlag((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeDescriptionText((androidx.lifecycle.LiveData<android.text.Spanned>) object, fieldId);
            case 3 :
                return onChangeBuildingSummary((androidx.lifecycle.LiveData<com.mitanix.evmedex.domain.entity.AboutArchitect>) object, fieldId);
            case 4 :
                return onChangeVisibleFlag((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * A LiveData change arrives with BR._all and sets bit 1 << slot (0x1 here). Other field ids
     * return false and trigger no rebind.
     */
    private boolean onChangeBuildingInfo(androidx.lifecycle.LiveData<com.mitanix.evmedex.domain.entity.AboutBuilding> ViewModelBuildingInfo, int fieldId) {
        if (fieldId == com.mitanix.base.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondFlag(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelSecondFlag, int fieldId) {
        if (fieldId == com.mitanix.base.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDescriptionText(androidx.lifecycle.LiveData<android.text.Spanned> ViewModelDescriptionText, int fieldId) {
        if (fieldId == com.mitanix.base.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBuildingSummary(androidx.lifecycle.LiveData<com.mitanix.evmedex.domain.entity.AboutArchitect> ViewModelBuildingSummary, int fieldId) {
        if (fieldId == com.mitanix.base.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVisibleFlag(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelVisibleFlag, int fieldId) {
        if (fieldId == com.mitanix.base.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // LiveData observation in data binding needs a lifecycle owner; passing the same one to
        // the child lets its LiveData update under the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.appbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; other ids return false.
        if (com.mitanix.base.BR.viewModel == variableId) {
            setViewModel((BuildingInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(BuildingInfoViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 makes every section fetch its LiveData again from the new model. A null
            // model leaves the values null, so the texts are cleared and the flag-driven views
            // become GONE.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(com.mitanix.base.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so changes during the pass schedule another pass
            // instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<android.text.Spanned> ViewModelDescriptionText = null;
        java.lang.String ViewModelBuildingInfoGetValueName = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelSecondFlag = null;
        androidx.lifecycle.LiveData<com.mitanix.evmedex.domain.entity.AboutBuilding> ViewModelBuildingInfo = null;
        java.lang.String ViewModelBuildingSummaryGetValueQuote = null;
        java.lang.String ViewModelBuildingInfoGetValueAddress = null;
        java.lang.String ViewModelBuildingSummaryGetValueAuthor = null;
        android.text.Spanned ViewModelDescriptionTextGetValue = null;
        com.mitanix.evmedex.domain.entity.AboutBuilding ViewModelBuildingInfoGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelVisibleFlag = null;
        int ViewModelVisibleFlagGetValueViewVISIBLEViewGONE = 0;
        BuildingInfoViewModel ViewModel = viewModel;
        java.lang.Boolean ViewModelSecondFlagGetValue = null;
        androidx.lifecycle.LiveData<com.mitanix.evmedex.domain.entity.AboutArchitect> ViewModelBuildingSummary = null;
        int ViewModelSecondFlagGetValueViewVISIBLEViewGONE = 0;
        java.lang.String ViewModelBuildingSummaryGetValueCompany = null;
        com.mitanix.evmedex.domain.entity.AboutArchitect ViewModelBuildingSummaryGetValue = null;
        java.lang.Boolean ViewModelVisibleFlagGetValue = null;
        boolean ViewModelVisibleFlagGetValue_1 = false;

        // 0x7f covers bits 0 to 6: the five slots, the view model and a full rebind.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Each section mask is its slot bit plus 0x60. Example: with only 0x4 (description)
            // set, 0x4 & 0x61 is 0, so this section is skipped and only the 0x64 section runs.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.buildingInfo
                        ViewModelBuildingInfo = ViewModel.getBuilding();
                    }
                    updateLiveDataRegistration(0, ViewModelBuildingInfo);


                    if (ViewModelBuildingInfo != null) {
                        // read ViewModel.buildingInfo.getValue()
                        ViewModelBuildingInfoGetValue = ViewModelBuildingInfo.getValue();
                    }


                    // A null building value leaves address and name null, which then clears
                    // titleView and the app-bar name.
                    if (ViewModelBuildingInfoGetValue != null) {
                        // read ViewModel.buildingInfo.getValue().address
                        ViewModelBuildingInfoGetValueAddress = ViewModelBuildingInfoGetValue.getAddress();
                        // read ViewModel.buildingInfo.getValue().name
                        ViewModelBuildingInfoGetValueName = ViewModelBuildingInfoGetValue.getName();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.secondFlag
                        ViewModelSecondFlag = ViewModel.getHasFacts();
                    }
                    updateLiveDataRegistration(1, ViewModelSecondFlag);


                    if (ViewModelSecondFlag != null) {
                        // read ViewModel.secondFlag.getValue()
                        ViewModelSecondFlagGetValue = ViewModelSecondFlag.getValue();
                    }


                    // A null value becomes false, so the facts views default to GONE.
                    ViewModelSecondFlagGetValueViewVISIBLEViewGONE = ViewDataBinding.safeUnbox(ViewModelSecondFlagGetValue) ? android.view.View.VISIBLE : android.view.View.GONE;
                if ((dirtyFlags & 0x62L) != 0) {
                    if(ViewModelSecondFlagGetValueViewVISIBLEViewGONE == android.view.View.VISIBLE) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.descriptionText
                        ViewModelDescriptionText = ViewModel.getBuildingMarkdown();
                    }
                    updateLiveDataRegistration(2, ViewModelDescriptionText);


                    if (ViewModelDescriptionText != null) {
                        // read ViewModel.descriptionText.getValue()
                        ViewModelDescriptionTextGetValue = ViewModelDescriptionText.getValue();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.buildingSummary
                        ViewModelBuildingSummary = ViewModel.getArchitect();
                    }
                    updateLiveDataRegistration(3, ViewModelBuildingSummary);


                    if (ViewModelBuildingSummary != null) {
                        // read ViewModel.buildingSummary.getValue()
                        ViewModelBuildingSummaryGetValue = ViewModelBuildingSummary.getValue();
                    }


                    // A null architect leaves all three strings null. Company goes to nameView,
                    // the architect's name to subtitleView and the quote to addressView.
                    if (ViewModelBuildingSummaryGetValue != null) {
                        // read ViewModel.buildingSummary.getValue().company
                        ViewModelBuildingSummaryGetValueCompany = ViewModelBuildingSummaryGetValue.getCompany();
                        // read ViewModel.buildingSummary.getValue().quote
                        ViewModelBuildingSummaryGetValueQuote = ViewModelBuildingSummaryGetValue.getQuote();
                        // read ViewModel.buildingSummary.getValue().author
                        ViewModelBuildingSummaryGetValueAuthor = ViewModelBuildingSummaryGetValue.getName();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.visibleFlag
                        ViewModelVisibleFlag = ViewModel.getHasArchitectName();
                    }
                    updateLiveDataRegistration(4, ViewModelVisibleFlag);


                    if (ViewModelVisibleFlag != null) {
                        // read ViewModel.visibleFlag.getValue()
                        ViewModelVisibleFlagGetValue = ViewModelVisibleFlag.getValue();
                    }


                    // Null becomes false, which hides card, header and divider together.
                    ViewModelVisibleFlagGetValue_1 = ViewDataBinding.safeUnbox(ViewModelVisibleFlagGetValue);
                    ViewModelVisibleFlagGetValueViewVISIBLEViewGONE = ViewModelVisibleFlagGetValue_1 ? android.view.View.VISIBLE : android.view.View.GONE;
                if ((dirtyFlags & 0x70L) != 0) {
                    if(ViewModelVisibleFlagGetValue_1) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            }
        }
        // One flag from getHasArchitectName sets the visibility of three views at once.
        if ((dirtyFlags & 0x70L) != 0) {

            this.cardView.setVisibility(ViewModelVisibleFlagGetValueViewVISIBLEViewGONE);
            this.headerLayout.setVisibility(ViewModelVisibleFlagGetValueViewVISIBLEViewGONE);
            this.dividerView.setVisibility(ViewModelVisibleFlagGetValueViewVISIBLEViewGONE);
        }
        // getHasFacts controls both linearLayout and labelView.
        if ((dirtyFlags & 0x62L) != 0) {

            this.linearLayout.setVisibility(ViewModelSecondFlagGetValueViewVISIBLEViewGONE);
            this.labelView.setVisibility(ViewModelSecondFlagGetValueViewVISIBLEViewGONE);
        }
        // Only the full-rebind bit gets here, because color and link come from resources and not
        // from the view model; setViewModel alone does not write them again.
        if ((dirtyFlags & 0x40L) != 0) {

            // The color resource is resolved against the root view's context.
            this.appbarBinding.setColor(androidx.core.content.ContextCompat.getColor(getRoot().getContext(), eu.dralania.swp.aota1185.R.color.buildingInfoAppBar));
            this.appbarBinding.setLink(getRoot().getResources().getString(eu.dralania.swp.aota1185.R.string.building_info_label));
        }
        // The building name goes to the child's app bar, and the address goes to titleView through
        // a plain setText.
        if ((dirtyFlags & 0x61L) != 0) {

            this.appbarBinding.setName(ViewModelBuildingInfoGetValueName);
            this.titleView.setText(ViewModelBuildingInfoGetValueAddress);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // Writes the three architect strings (company, name, quote) from one null-checked
            // object.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, ViewModelBuildingSummaryGetValueCompany);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, ViewModelBuildingSummaryGetValueAuthor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressView, ViewModelBuildingSummaryGetValueQuote);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // The Spanned value is passed as it is, so its spans reach descriptionView.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionView, ViewModelDescriptionTextGetValue);
        }
        // Runs after the setters above, so the child applies the name, color and link pushed in
        // this same pass.
        ViewDataBinding.executeBindingsOn(appbarBinding);
    }
}
