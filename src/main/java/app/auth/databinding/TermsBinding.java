/*
 * Binds a terms-and-conditions layout to a TermsAndConditionsViewModel. It observes three LiveData
 * values, shows two Spanned texts, toggles a view group, and wires acceptButton to
 * onClickAgreeTermsAndConditions. Bits 0x1, 0x2 and 0x4 mark changes in the LiveData held in
 * registration slots 0, 1 and 2 (markdownText, nameText and showActionButtons), 0x8 a new view
 * model and 0x10 a full invalidation. executeBindings takes and clears the bits under the lock,
 * re-reads only the LiveData whose masks overlap them, then writes the views once all reads are
 * done.
 */
package app.auth.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.mitanix.baseapp.ui.view.view.OfflineScreenView;
import com.mitanix.feature_auth.ui.viewmodel.TermsAndConditionsViewModel;

import com.mitanix.base.BR;
import res.ids.ViewIds;
import ui.listener.ItemClickListener;

public class TermsBinding extends TermsBindingBase
        implements ItemClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created with source id 1 and attached only to acceptButton.
     */
    private final View.OnClickListener mClickListener;
    /**
     * -1 sets every bit; the constructor's invalidateAll replaces it with 0x10.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;

        // bodyText and declineButton take slots 5 and 6 by id; the views in slots 0 to 4 are
        // located by mapBindings without this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.bodyText, 5);
        sViewsWithIds.put(ViewIds.declineButton, 6);
    }

    public TermsBinding(DataBindingComponent bindingComponent,
                        View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private TermsBinding(DataBindingComponent bindingComponent,
                         View root,
                         Object[] bindings) {
        // The count 3 reserves the three LiveData registration slots. Slot 3 is acceptButton, 0
        // the offline view, 2 the title, 1 the link text and 4 the group.
        super(bindingComponent,
                root,
                3,
                (Button) bindings[3],
                (Button) bindings[6],
                (OfflineScreenView) bindings[0],
                (TextView) bindings[2],
                (TextView) bindings[5],
                (TextView) bindings[1],
                (Group) bindings[4]);
        // Only the five views located without ids have their tags cleared.
        this.acceptButton.setTag(null);
        this.offlineView.setTag(null);
        this.titleText.setTag(null);
        this.linkText.setTag(null);
        this.contentGroup.setTag(null);
        setRootTag(root);
        this.mClickListener = new ItemClickListener(this, 1);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
            // Overwriting instead of OR-ing loses nothing, because every mask used in
            // executeBindings includes 0x10.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0, 1 and 2 match the slots in updateLiveDataRegistration: slot 0 holds
        // markdownText, slot 1 nameText and slot 2 showActionButtons, whatever the handler names
        // say.
        switch (localFieldId) {
            case 0:
                return onTitleChanged((LiveData<Spanned>) object, fieldId);
            case 1:
                return onBodyChanged((LiveData<Spanned>) object, fieldId);
            case 2:
                return onVisibilityChanged((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onTitleChanged(LiveData<Spanned> Title, int fieldId) {
        // Only a BR._all change marks a slot dirty; other field ids are reported as unhandled, and
        // the same rule holds in the two handlers below.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onBodyChanged(LiveData<Spanned> Body, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onVisibilityChanged(LiveData<Boolean> Visibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any variable id other than BR.viewModel returns false.
        if (BR.viewModel == variableId) {
            setViewModel((TermsAndConditionsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(TermsAndConditionsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        // Bit 0x8 makes the next rebind re-read and re-register all three LiveData.
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void onItemClicked(int sourceId, View callbackArg_0) {
        // Read at click time; a click with no view model is ignored, and the source id is not
        // checked because there is a single listener.
        TermsAndConditionsViewModel viewModel = this.mViewModel;
        boolean viewModelFlag = (viewModel != null) ? true : false;
        if (viewModelFlag) {
            viewModel.onClickAgreeTermsAndConditions();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Once filled in below, this holds the nameText LiveData, not markdownText.
        LiveData<Spanned> viewModelMarkdownText = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        TermsAndConditionsViewModel viewModel = this.mViewModel;
        Spanned viewModelNameText = null;
        int viewModelShowActionButtonsGetValueViewVISIBLEViewGONE = 0;
        // Once filled in below, this holds the markdownText LiveData.
        LiveData<Spanned> viewModelMarkdownText1 = null;
        LiveData<Boolean> viewModelShowActionButtons = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelShowActionButtonsGetValuePickViewVISIBLEViewGONE = 0;
        Boolean viewModelShowActionButtonsGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowActionButtonsGetValue = false;
        Spanned viewModelMarkdownTextGetValue = null;

        // 0x1f is any bit. For example, a nameText change alone gives 0x2, so only the 0x1a block
        // reads and only linkText is rewritten.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is the markdownText LiveData, a new view model, or full invalidation.
            if (((dirtyFlags & 0x19L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.markdownText
                    viewModelMarkdownText1 = viewModel.getMarkdownText();
                }
                // With no view model this passes null and releases slot 0, so an old view model's
                // LiveData no longer marks this binding dirty.
                updateLiveDataRegistration(0, viewModelMarkdownText1);


                if (viewModelMarkdownText1 != null) {
                    // read viewModel.markdownText.getValue()
                    viewModelMarkdownTextGetValue = viewModelMarkdownText1.getValue();
                }
            }
            // 0x1a is the nameText LiveData, a new view model, or full invalidation.
            if (((dirtyFlags & 0x1aL) != 0)) {

                if (viewModel != null) {
                    // read viewModel.nameText
                    viewModelMarkdownText = viewModel.getNameText();
                }
                updateLiveDataRegistration(1, viewModelMarkdownText);


                if (viewModelMarkdownText != null) {
                    // read viewModel.nameText.getValue()
                    viewModelNameText = viewModelMarkdownText.getValue();
                }
            }
            // 0x1c is the showActionButtons LiveData, a new view model, or full invalidation.
            if (((dirtyFlags & 0x1cL) != 0)) {
                if (viewModel != null) {
                    // read viewModel.showActionButtons
                    viewModelShowActionButtons = viewModel.getShowActionButtons();
                }
                updateLiveDataRegistration(2, viewModelShowActionButtons);


                if (viewModelShowActionButtons != null) {
                    // read viewModel.showActionButtons.getValue()
                    viewModelShowActionButtonsGetValue = viewModelShowActionButtons.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showActionButtons.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelShowActionButtonsGetValue = ViewDataBinding.safeUnbox(viewModelShowActionButtonsGetValue);
                if ((dirtyFlags & 0x1cL) != 0) {
                    if (androidxDatabindingViewDataBindingSafeUnboxViewModelShowActionButtonsGetValue) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showActionButtons.getValue()) ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxViewModelShowActionButtonsGetValuePickViewVISIBLEViewGONE = androidxDatabindingViewDataBindingSafeUnboxViewModelShowActionButtonsGetValue ? View.VISIBLE : View.GONE;
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showActionButtons.getValue()) ? View.VISIBLE : View.GONE
                viewModelShowActionButtonsGetValueViewVISIBLEViewGONE = androidxDatabindingViewDataBindingSafeUnboxViewModelShowActionButtonsGetValuePickViewVISIBLEViewGONE;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {

            // Attached only on full invalidation, since the listener reads the view model at click
            // time.
            this.acceptButton.setOnClickListener(this.mClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The markdownText value becomes titleText's text; a null value is handed to the
            // adapter as is.
            TextViewBindingAdapter.setText(this.titleText, viewModelMarkdownTextGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The nameText value becomes linkText's text.
            TextViewBindingAdapter.setText(this.linkText, viewModelNameText);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // safeUnbox turns null into false, so the group is VISIBLE only when showActionButtons
            // holds true, and GONE otherwise, including when there is no view model.
            this.contentGroup.setVisibility(viewModelShowActionButtonsGetValueViewVISIBLEViewGONE);
        }
    }

}
