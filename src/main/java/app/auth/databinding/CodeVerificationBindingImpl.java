/*
 * Connects the CodeVerification layout to a CodeVerificationViewModel with a single click listener
 * on hintText, the view held in bindings slot 1. The constructor maps 11 views, passes them to the
 * base class, builds the listener and calls invalidateAll, so the first executeBindings attaches
 * it. A click reaches onItemClicked, which calls onClickResendCode on the view model present at
 * that moment. mDirtyFlags holds pending work and is read and written under synchronized(this)
 * after construction.
 */
package app.auth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitanix.feature_auth.ui.viewmodel.CodeVerificationViewModel;

import res.ids.ViewIds;
import res.ids.ViewTypes;
import ui.listener.ItemClickListener;

public class CodeVerificationBindingImpl extends CodeVerificationBinding implements ItemClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 10 are found by view id; slot 0 (root) and slot 1 (hintText) come from
        // binding tags, which the constructor clears.
        sViewsWithIds.put(ViewIds.captionText, 2);
        sViewsWithIds.put(ViewIds.headerText, 3);
        sViewsWithIds.put(ViewIds.emailText, 4);
        sViewsWithIds.put(ViewIds.codeTitleText, 5);
        sViewsWithIds.put(ViewIds.codeDescriptionText, 6);
        sViewsWithIds.put(ViewIds.codeHelperText, 7);
        sViewsWithIds.put(ViewIds.codeInput, 8);
        sViewsWithIds.put(ViewIds.resendText, 9);
        sViewsWithIds.put(ViewIds.submitButton, 10);
    }

    private final ConstraintLayout mboundView0;
    private final android.view.View.OnClickListener mCallback3;
    private long mDirtyFlags = -1L;

    public CodeVerificationBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private CodeVerificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order sets the fields: slot 10 becomes submitButton, 8 inputCode, 3 countdownText,
        // 9 resendText and 1 hintText, so the view found by ViewIds.headerText is stored as
        // countdownText.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[10]
                , (com.google.android.material.textfield.TextInputEditText) bindings[8]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.hintText.setTag(null);
        setRootTag(root);
        // The single listener is built with id 1; onItemClicked does not look at the id, so every
        // click through it calls onClickResendCode.
        mCallback3 = new ItemClickListener(this, 1);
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
            setViewModel((CodeVerificationViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(CodeVerificationViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(ViewTypes.TYPE_MAX);
        super.requestRebind();
    }

    @Override
    public final void onItemClicked(int viewIndex, View clickedView) {
        // The view model is read on each click, so a null one makes the click a no-op, and a later
        // setViewModel takes effect without rebinding.
        final CodeVerificationViewModel viewModel = CodeVerificationBindingImpl.this.viewModel;
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onClickResendCode();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the full-invalidation bit 2 attaches the listener; the bit 1 set by setViewModel
        // changes no view.
        if ((dirtyFlags & 2) != 0) {
            this.hintText.setOnClickListener(mCallback3);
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
