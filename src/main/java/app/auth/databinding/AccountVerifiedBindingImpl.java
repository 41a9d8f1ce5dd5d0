/*
 * Connects the AccountVerified layout to an AccountVerifiedViewModel through one click listener on
 * the continue button. The constructor maps the layout into a bindings array, passes the views to
 * the base class, builds the listener and calls invalidateAll, so the first executeBindings
 * attaches it. A click reaches onItemClicked, which calls onContinue on whatever view model is set
 * at that moment. mDirtyFlags is shared by setViewModel, invalidateAll and executeBindings, and
 * each read or write of it after construction happens under synchronized(this).
 */
package app.auth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitanix.feature_auth.ui.viewmodel.AccountVerifiedViewModel;

import res.ids.ViewIds;
import res.ids.ViewTypes;
import ui.listener.ItemClickListener;

public class AccountVerifiedBindingImpl extends AccountVerifiedBinding implements ItemClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 to 4 of the bindings array are found by view id; slot 0 (root) and slot 1 (continue
     * button) are not listed and come from the layout's binding tags.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.captionText, 2);
        sViewsWithIds.put(ViewIds.illustrationImage, 3);
        sViewsWithIds.put(ViewIds.headerText, 4);
    }

    private final ConstraintLayout mboundView0;
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Bit 2 asks executeBindings to attach the click listener, and bit 1 only records a new view
     * model; the -1 start is replaced by invalidateAll at the end of the constructor.
     */
    private long mDirtyFlags = -1L;

    public AccountVerifiedBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private AccountVerifiedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[1]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[2]
        );
        // The tags used to find slots 0 and 1 are cleared once mapped, and setRootTag then records
        // this binding on the root view.
        this.continueButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        mCallback1 = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int lf, Object o, int f) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (ViewTypes.TYPE_MAX == variableId) {
            setViewModel((AccountVerifiedViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(AccountVerifiedViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(ViewTypes.TYPE_MAX);
        super.requestRebind();
    }

    @Override
    public final void onItemClicked(int viewIndex, View clickedView) {
        final AccountVerifiedViewModel viewModel = AccountVerifiedBindingImpl.this.viewModel;
        boolean viewModelJavaLangObjectNull = false;
        // The field is read on each click, so a view model set after binding is used without
        // re-attaching the listener, and a null one makes the click do nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onContinue();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only bit 2 changes a view, so a pass that follows setViewModel alone (bit 1) just clears
        // the flags.
        if ((dirtyFlags & 2) != 0) {
            this.continueButton.setOnClickListener(mCallback1);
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
            mDirtyFlags = 2;
        }
        requestRebind();
    }
}
