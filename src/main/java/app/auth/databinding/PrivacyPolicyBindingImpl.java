/*
 * Keeps the PrivacyPolicy layout in step with three LiveData values of PrivacyPolicyViewModel and
 * sends accept clicks to onAgreeClicked. executeBindings reads companyName, policyText and
 * showActionButtons from the current view model. It registers each of them in local field slots 0,
 * 1 and 2, so a later change returns through onFieldChange and marks a dirty bit. It then writes
 * the values to linkText, titleText and the visibility of contentGroup, updating each view only
 * when one of its bits in mDirtyFlags is set.
 */
package app.auth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitanix.feature_auth.ui.viewmodel.PrivacyPolicyViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;
import res.ids.ViewIds;
import res.ids.ViewTypes;
import ui.listener.ItemClickListener;

public class PrivacyPolicyBindingImpl extends PrivacyPolicyBinding implements ItemClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 5 to 7 are found by id; slots 0 to 4, which the constructor clears with
        // setTag(null), come from the layout's binding tags.
        sViewsWithIds.put(ViewIds.scrollView, 5);
        sViewsWithIds.put(ViewIds.policyBodyText, 6);
        sViewsWithIds.put(ViewIds.declineButton, 7);
    }

    private final android.view.View.OnClickListener mCallback5;
    /**
     * Bits 0x1, 0x2 and 0x4 mark a change in LiveData slots 0, 1 and 2, 0x8 a new view model and
     * 0x10 a full invalidation; invalidateAll replaces the -1 start.
     */
    private long mDirtyFlags = -1L;

    public PrivacyPolicyBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private PrivacyPolicyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of LiveData slots indexed by onFieldChange and
        // updateLiveDataRegistration; slot 2 lands in titleText and slot 1 in linkText.
        super(bindingComponent, root, 3
                , (android.widget.Button) bindings[3]
                , (android.widget.Button) bindings[7]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
                , (android.widget.ScrollView) bindings[5]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[1]
                , (androidx.constraintlayout.widget.Group) bindings[4]
        );
        this.acceptButton.setTag(null);
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.linkText.setTag(null);
        this.contentGroup.setTag(null);
        setRootTag(root);
        mCallback5 = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int lf, Object o, int f) {
        // lf is the slot passed to updateLiveDataRegistration, and each case casts the object to
        // the LiveData type registered there; an unknown slot returns false.
        switch (lf) {
            case 0:
                return onChangeTitle((androidx.lifecycle.LiveData<android.text.Spanned>) o, f);
            case 1:
                return onChangeSubtitle((androidx.lifecycle.LiveData<android.text.Spanned>) o, f);
            case 2:
                return onChangeLoadingState((androidx.lifecycle.LiveData<java.lang.Boolean>) o, f);
        }
        return false;
    }

    private boolean onChangeTitle(androidx.lifecycle.LiveData<android.text.Spanned> object, int fieldId) {
        // Only a change reported with ViewTypes.TYPE_NONE counts; returning true makes
        // ViewDataBinding schedule a rebind, in which bit 0x1 reruns only the companyName block.
        if (fieldId == ViewTypes.TYPE_NONE) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule for slot 1 (policyText), marking bit 0x2.
     */
    private boolean onChangeSubtitle(androidx.lifecycle.LiveData<android.text.Spanned> object, int fieldId) {
        if (fieldId == ViewTypes.TYPE_NONE) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule for slot 2 (showActionButtons), marking bit 0x4.
     */
    private boolean onChangeLoadingState(androidx.lifecycle.LiveData<java.lang.Boolean> object, int fieldId) {
        if (fieldId == ViewTypes.TYPE_NONE) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (ViewTypes.TYPE_MAX == variableId) {
            setViewModel((PrivacyPolicyViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(PrivacyPolicyViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x8 is part of the masks 0x19, 0x1a and 0x1c, so a new view model rereads and
            // re-registers every LiveData; it is not part of 0x10, so the accept listener is not
            // set again.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(ViewTypes.TYPE_MAX);
        super.requestRebind();
    }

    @Override
    public final void onItemClicked(int viewIndex, View clickedView) {
        // The view model is read at click time, so a null one makes the click a no-op.
        final PrivacyPolicyViewModel viewModel = PrivacyPolicyBindingImpl.this.viewModel;
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onAgreeClicked();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<android.text.Spanned> titleViewModelGetCompanyName = null;
        com.mitanix.feature_auth.ui.viewmodel.PrivacyPolicyViewModel viewModel = PrivacyPolicyBindingImpl.this.viewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShowActionButtons = null;
        androidx.lifecycle.LiveData<android.text.Spanned> viewModelPolicyText = null;
        android.text.Spanned titleViewModelGetCompanyNameGetValue = null;
        android.text.Spanned viewModelPolicyTextGetValue = null;
        java.lang.Boolean viewModelShowActionButtonsGetValue = null;
        int contentGroupVisibilityRootViewGetResourcesGetBooleanBooleanTrueViewGONE = 0;

        // 0x1f covers bits 0x1 to 0x10; with none of them set, no value is read here.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 = 0x10 | 0x8 | 0x1. For example, dirty 0x1 passes here but gives 0x1 & 0x1a = 0
            // and 0x1 & 0x1c = 0, so only linkText is rewritten.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.companyName
                        titleViewModelGetCompanyName = viewModel.getCompanyName();
                    }
                    // This also runs with a null view model, which passes null and drops the
                    // observer on slot 0; LiveData is observed only while a LifecycleOwner is set
                    // on the binding.
                    updateLiveDataRegistration(0, titleViewModelGetCompanyName);


                if (titleViewModelGetCompanyName != null) {
                    // read viewModel.companyName.getValue()
                    titleViewModelGetCompanyNameGetValue = titleViewModelGetCompanyName.getValue();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.policyText
                        viewModelPolicyText = viewModel.getPolicyText();
                    }
                    updateLiveDataRegistration(1, viewModelPolicyText);


                if (viewModelPolicyText != null) {
                    // read viewModel.policyText.getValue()
                    viewModelPolicyTextGetValue = viewModelPolicyText.getValue();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showActionButtons
                        viewModelShowActionButtons = viewModel.getShowActionButtons();
                    }
                    updateLiveDataRegistration(2, viewModelShowActionButtons);


                // A missing LiveData or a null value leaves this null, and safeUnbox below turns
                // it into false, so contentGroup is GONE until showActionButtons holds true, which
                // gives View.VISIBLE.
                if (viewModelShowActionButtons != null) {
                    // read viewModel.showActionButtons.getValue()
                    viewModelShowActionButtonsGetValue = viewModelShowActionButtons.getValue();
                }


                // read ViewDataBinding.safeUnbox(viewModel.showActionButtons.getValue())
                viewModelShowActionButtonsGetValue = ViewDataBinding.safeUnbox(viewModelShowActionButtonsGetValue);
            if((dirtyFlags & 0x1cL) != 0) {
                if(viewModelShowActionButtonsGetValue) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read ViewDataBinding.safeUnbox(viewModel.showActionButtons.getValue()) ? View.VISIBLE : View.GONE
                contentGroupVisibilityRootViewGetResourcesGetBooleanBooleanTrueViewGONE = ((viewModelShowActionButtonsGetValue) ? (View.VISIBLE) : (View.GONE));
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Only a full invalidation (0x10) attaches the accept listener; because the listener
            // reads viewModel on each click, a later view model needs no re-attach.
            this.acceptButton.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The policyText value goes to titleText here, and the companyName value goes to
            // linkText below.
            TextViewBindingAdapter.setText(this.titleText, viewModelPolicyTextGetValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.linkText, titleViewModelGetCompanyNameGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.contentGroup.setVisibility(contentGroupVisibilityRootViewGetResourcesGetBooleanBooleanTrueViewGONE);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 matches every mask checked in executeBindings, so the next pass redoes all
            // registrations and view writes and attaches the listener.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
}
