/*
 * Binds a view model to one card, four icons and three text views. Eight LiveData values from the
 * view model each get a numbered observation slot (0 to 7). A change in any of them, a new view
 * model, or invalidateAll sets a bit in the shared mDirtyFlags mask and asks for a rebind.
 * executeBindings then takes and clears that mask under the object lock. It reads again only the
 * LiveData whose bits are set, registers each slot again, and turns Boolean values into VISIBLE or
 * GONE. Last, it writes only the views whose bits matched.
 */
package app.about.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.mitanix.feature_about.ui.viewmodel.AmenitiesMapViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.mitanix.base.BR;
import eu.dralania.swp.aota1185.R;

/**
 * Concrete binding for the amenities map layout; all mask reads and writes go through the same
 * object lock.
 */
public class AmenitiesMapBindingImpl extends AmenitiesMapBinding {

    /**
     * Null because this layout includes no other layouts, so mapBindings has no nested bindings to
     * build.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to the index where mapBindings must place that view in the views array; it
     * lists views that have an id but no binding expression.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Indexes 9 to 13 follow the bound views at 0 to 8, and the private constructor casts
        // views[9] to views[13] at these same indexes, so both places must change together.
        sViewsWithIds.put(R.id.appBar, 9);
        sViewsWithIds.put(R.id.toolbar, 10);
        sViewsWithIds.put(R.id.layoutPlaceDetail, 11);
        sViewsWithIds.put(R.id.imageViewActionShowContacts, 12);
        sViewsWithIds.put(R.id.imgMap, 13);
    }

    // Bits 0x1..0x80 mark changed LiveData slots, 0x100 the view model, 0x200 a full rebind.
    private long mDirtyFlags = -1;

    /**
     * Asks mapBindings to scan root into a 14-slot array (indexes 0 to 13) before handing it to
     * the private constructor.
     */
    public AmenitiesMapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    /**
     * Private constructor to set up fields and views specific to the binding/layout.
     * @param root          View being bound.
     * @param views         Array of views in the root view layout.
     */
    private AmenitiesMapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] views) {
        // 8 is the count of local observation slots; it must match slots 0 to 7 used by
        // onFieldChange and the updateLiveDataRegistration calls in executeBindings.
        super(bindingComponent, root, 8
            , (com.google.android.material.appbar.AppBarLayout) views[9]
            , (com.google.android.material.card.MaterialCardView) views[4]
            , (android.widget.ImageView) views[12]
            , (android.widget.ImageView) views[6]
            , (android.widget.ImageView) views[7]
            , (android.widget.ImageView) views[8]
            , (android.widget.ImageView) views[13]
            , (android.widget.ImageView) views[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) views[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) views[0]
            , (androidx.appcompat.widget.Toolbar) views[10]
            , (android.widget.TextView) views[3]
            , (android.widget.TextView) views[1]
            , (android.widget.TextView) views[2]
            );
        // Clears the layout tags on views 0 to 8, which mapBindings used to find them, once the
        // lookup is done.
        this.cardView.setTag(null);
        this.imgCall.setTag(null);
        this.imgEmail.setTag(null);
        this.imgFacebook.setTag(null);
        this.imgWeb.setTag(null);
        this.rootLayout.setTag(null);
        this.descriptionView.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        // Ties this binding to root so it can be fetched from the root view later.
        setRootTag(root);
        // Sets the full-rebind bit so the first pass writes every view before any LiveData has
        // changed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: 0x200 is part of every section mask in executeBindings, so all
        // eight sections run anyway and older bits add nothing.
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // mDirtyFlags starts at -1, so this is true before the first pass, and it stays false
        // after a pass until a new change sets a bit.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration: 0 getHasEmail, 1
        // getSelectedPlaceName, 2 getSelectedCategoryName, 3 getSheetExpanded, 4 getHasUrl, 5
        // getHasPhone, 6 getHasFax, 7 getSelectedPlaceAddress. Returning true tells the base class
        // a rebind is needed. Unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeFirstFlag((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeSecondText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeThirdText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeMutableFlag((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeFifthFlag((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeSixthFlag((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeSeventhFlag((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeEighthText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * A LiveData change arrives with BR._all, which sets bit 1 << slot (slot 0 gives 0x1). Any
     * other field id sets nothing and returns false, so no rebind follows.
     */
    private boolean onChangeFirstFlag(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelFirstFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondText(androidx.lifecycle.LiveData<java.lang.String> ViewModelSecondText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeThirdText(androidx.lifecycle.LiveData<java.lang.String> ViewModelThirdText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for slot 3, the MutableLiveData from getSheetExpanded: bit 0x8.
     */
    private boolean onChangeMutableFlag(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelMutableFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFifthFlag(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelFifthFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSixthFlag(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelSixthFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSeventhFlag(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelSeventhFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7, getSelectedPlaceAddress: bit 0x80, the highest LiveData bit below the view-model bit
     * 0x100.
     */
    private boolean onChangeEighthText(androidx.lifecycle.LiveData<java.lang.String> ViewModelEighthText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Accepts only BR.viewModel and returns false for any other id, so a caller can tell the
     * variable does not belong to this layout. A value of the wrong type fails in the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((AmenitiesMapViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x100, which is in every section mask, so the next pass fetches all eight LiveData
     * again from the new model. A null model leaves them all null: slots are unregistered, icons
     * and card become GONE, and the texts are set to null.
     */
    public void setViewModel(AmenitiesMapViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        // Tells observers of this binding's own viewModel property that it changed, separately
        // from scheduling the view update below.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the mask in one locked step. A change that arrives during the pass
        // sets a bit in the cleared mask and causes a later pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults (0 and null) are used only when a section is skipped, and the write phase
        // uses the same masks, so a skipped default is never written to a view.
        int ViewModelFirstFlagGetValueViewVISIBLEViewGONE = 0;
        java.lang.String ViewModelSecondTextGetValue = null;
        boolean ViewModelMutableFlagGetValue = false;
        java.lang.String ViewModelThirdTextGetValue = null;
        int ViewModelFifthFlagGetValueViewVISIBLEViewGONE = 0;
        java.lang.Boolean ViewModelSeventhFlagGetValue = null;
        int ViewModelSixthFlagGetValueViewVISIBLEViewGONE = 0;
        java.lang.String ViewModelEighthTextGetValue = null;
        int ViewModelMutableFlagGetValueViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.String> ViewModelSecondText = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelMutableFlag = null;
        androidx.lifecycle.LiveData<java.lang.String> ViewModelThirdText = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelFirstFlag = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelSeventhFlag = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelFifthFlag = null;
        androidx.lifecycle.LiveData<java.lang.String> ViewModelEighthText = null;
        // Reads the field once so the whole pass works on one model, even if setViewModel runs
        // meanwhile.
        AmenitiesMapViewModel ViewModel = viewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelSixthFlag = null;
        java.lang.Boolean ViewModelMutableFlagGetValueBoolean = null;
        int ViewModelSeventhFlagGetValueViewVISIBLEViewGONE = 0;
        java.lang.Boolean ViewModelFirstFlagGetValueViewVISIBLEViewGONE_1 = null;
        java.lang.Boolean ViewModelFifthFlagGetValueViewVISIBLEViewGONE_1 = null;
        java.lang.Boolean ViewModelSixthFlagGetValueViewVISIBLEViewGONE_1 = null;
        boolean ViewModelSeventhFlagGetValue_1 = false;

        // 0x3ff covers bits 0 to 9: any slot, the view model or a full rebind.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // Each section mask is its slot bit plus 0x300, so it runs on its own change, a new
            // view model or a full rebind. Example: with only 0x4 set, 0x4 & 0x301 is 0 (skipped),
            // but 0x4 & 0x304 is nonzero.
            if ((dirtyFlags & 0x301L) != 0) {

                    if (ViewModel != null) {
                        ViewModelFirstFlag = ViewModel.getHasEmail();
                    }
                    // Called even with null: it moves slot 0 onto the current LiveData, so later
                    // changes to that LiveData reach onFieldChange, and null leaves the slot with
                    // nothing observed.
                    updateLiveDataRegistration(0, ViewModelFirstFlag);


                    if (ViewModelFirstFlag != null) {
                        ViewModelFirstFlagGetValueViewVISIBLEViewGONE_1 = ViewModelFirstFlag.getValue();
                    }

                    // safeUnbox turns a null Boolean into false, so a missing model or an unset
                    // value gives GONE.
                    ViewModelFirstFlagGetValueViewVISIBLEViewGONE = ViewDataBinding.safeUnbox(ViewModelFirstFlagGetValueViewVISIBLEViewGONE_1) ? android.view.View.VISIBLE : android.view.View.GONE;
                if ((dirtyFlags & 0x301L) != 0) {
                    if(ViewModelFirstFlagGetValueViewVISIBLEViewGONE == android.view.View.VISIBLE) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {

                    if (ViewModel != null) {
                        // The place name feeds subtitleView; see the text writes below.
                        ViewModelSecondText = ViewModel.getSelectedPlaceName();
                    }
                    updateLiveDataRegistration(1, ViewModelSecondText);


                    if (ViewModelSecondText != null) {
                        ViewModelSecondTextGetValue = ViewModelSecondText.getValue();
                    }
            }
            if ((dirtyFlags & 0x304L) != 0) {

                    if (ViewModel != null) {
                        ViewModelThirdText = ViewModel.getSelectedCategoryName();
                    }
                    updateLiveDataRegistration(2, ViewModelThirdText);


                    if (ViewModelThirdText != null) {
                        ViewModelThirdTextGetValue = ViewModelThirdText.getValue();
                    }
            }
            if ((dirtyFlags & 0x308L) != 0) {

                    if (ViewModel != null) {
                        // Slot 3 drives the whole card's visibility.
                        ViewModelMutableFlag = ViewModel.getSheetExpanded();
                    }
                    updateLiveDataRegistration(3, ViewModelMutableFlag);


                    if (ViewModelMutableFlag != null) {
                        ViewModelMutableFlagGetValueBoolean = ViewModelMutableFlag.getValue();
                    }


                    // Unboxed into a primitive first because the same value is used both for the
                    // visibility and for the branch below.
                    ViewModelMutableFlagGetValue = ViewDataBinding.safeUnbox(ViewModelMutableFlagGetValueBoolean);
                    ViewModelMutableFlagGetValueViewVISIBLEViewGONE = ViewModelMutableFlagGetValue ? android.view.View.VISIBLE : android.view.View.GONE;
                if ((dirtyFlags & 0x308L) != 0) {
                    if(ViewModelMutableFlagGetValue) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
            }
            if ((dirtyFlags & 0x310L) != 0) {

                    if (ViewModel != null) {
                        ViewModelFifthFlag = ViewModel.getHasUrl();
                    }
                    updateLiveDataRegistration(4, ViewModelFifthFlag);


                    if (ViewModelFifthFlag != null) {
                        ViewModelFifthFlagGetValueViewVISIBLEViewGONE_1 = ViewModelFifthFlag.getValue();
                    }

                    ViewModelFifthFlagGetValueViewVISIBLEViewGONE = ViewDataBinding.safeUnbox(ViewModelFifthFlagGetValueViewVISIBLEViewGONE_1) ? android.view.View.VISIBLE : android.view.View.GONE;
                if ((dirtyFlags & 0x310L) != 0) {
                    if(ViewModelFifthFlagGetValueViewVISIBLEViewGONE == android.view.View.VISIBLE) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
            }
            if ((dirtyFlags & 0x320L) != 0) {

                    if (ViewModel != null) {
                        ViewModelSixthFlag = ViewModel.getHasPhone();
                    }
                    updateLiveDataRegistration(5, ViewModelSixthFlag);


                    if (ViewModelSixthFlag != null) {
                        ViewModelSixthFlagGetValueViewVISIBLEViewGONE_1 = ViewModelSixthFlag.getValue();
                    }

                    ViewModelSixthFlagGetValueViewVISIBLEViewGONE = ViewDataBinding.safeUnbox(ViewModelSixthFlagGetValueViewVISIBLEViewGONE_1) ? android.view.View.VISIBLE : android.view.View.GONE;
                if ((dirtyFlags & 0x320L) != 0) {
                    if(ViewModelSixthFlagGetValueViewVISIBLEViewGONE == android.view.View.VISIBLE) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }
            if ((dirtyFlags & 0x340L) != 0) {

                    if (ViewModel != null) {
                        // This value drives imgFacebook's visibility in the write phase.
                        ViewModelSeventhFlag = ViewModel.getHasFax();
                    }
                    updateLiveDataRegistration(6, ViewModelSeventhFlag);


                    if (ViewModelSeventhFlag != null) {
                        ViewModelSeventhFlagGetValue = ViewModelSeventhFlag.getValue();
                    }


                    ViewModelSeventhFlagGetValue_1 = ViewDataBinding.safeUnbox(ViewModelSeventhFlagGetValue);
                    ViewModelSeventhFlagGetValueViewVISIBLEViewGONE = ViewModelSeventhFlagGetValue_1 ? android.view.View.VISIBLE : android.view.View.GONE;
                if ((dirtyFlags & 0x340L) != 0) {
                    if(ViewModelSeventhFlagGetValue_1) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            }
            if ((dirtyFlags & 0x380L) != 0) {

                    if (ViewModel != null) {
                        ViewModelEighthText = ViewModel.getSelectedPlaceAddress();
                    }
                    updateLiveDataRegistration(7, ViewModelEighthText);


                    if (ViewModelEighthText != null) {
                        ViewModelEighthTextGetValue = ViewModelEighthText.getValue();
                    }
            }
        }
        // Write phase: each view is set under the same mask that computed its value in the read
        // phase.
        if ((dirtyFlags & 0x308L) != 0) {
            this.cardView.setVisibility(ViewModelMutableFlagGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            this.imgCall.setVisibility(ViewModelSixthFlagGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            this.imgEmail.setVisibility(ViewModelFirstFlagGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            // getHasFax's visibility goes to imgFacebook, and getHasUrl's goes to imgWeb on the
            // next write.
            this.imgFacebook.setVisibility(ViewModelSeventhFlagGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            this.imgWeb.setVisibility(ViewModelFifthFlagGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            // TextViewBindingAdapter.setText compares with the current text and skips the call
            // when they are equal, so a repeat value does not reset the view.
            TextViewBindingAdapter.setText(this.descriptionView, ViewModelEighthTextGetValue);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            // Category name goes to titleView, while the place name goes to subtitleView below.
            TextViewBindingAdapter.setText(this.titleView, ViewModelThirdTextGetValue);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, ViewModelSecondTextGetValue);
        }
    }
}
