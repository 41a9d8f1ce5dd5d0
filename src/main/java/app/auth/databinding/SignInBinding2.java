/*
 * Binds a sign-in layout to a SignInViewModel. It maps the layout's views once, observes two
 * LiveData values from the view model, and copies their values onto the views when a rebind runs.
 * Each source of change sets its own bit in mDirtyFlags under the object lock: either LiveData, a
 * new view model, or a full invalidation. executeBindings then takes and clears the bits in one
 * step and updates only the views whose masks overlap them. Text edits reach the view model
 * through a reusable SignInTextWatcher, and clicks on two text views reach it through
 * onItemClicked.
 */
package app.auth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitanix.feature_auth.ui.viewmodel.SignInViewModel;

import com.mitanix.base.BR;
import res.ids.ViewIds;
import ui.listener.ItemClickListener;

/**
 * Implements the click callback so that both listeners created in the constructor route their
 * clicks back through onItemClicked.
 */
public class SignInBinding2 extends SignInBinding
        implements ItemClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created with source id 2 and attached to forgotPasswordText; onItemClicked maps id 2 to
     * onClickNotNow.
     */
    private final View.OnClickListener mClickListener2;
    /**
     * Created with source id 1 and attached to signUpText; onItemClicked maps id 1 to onClickHelp.
     */
    private final View.OnClickListener mClickListener1;
    /**
     * Created lazily on the first rebind that has a view model, then reused with only its model
     * swapped.
     */
    private SignInTextWatcher mPasswordWatcher;
    /**
     * Bit 0x1 is the LiveData in registration 0 (from getUserEmail), 0x2 the loading LiveData in
     * registration 1, 0x4 a new view model and 0x8 a full invalidation; -1 sets every bit, but the
     * constructor's invalidateAll replaces it with 0x8.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;

        // Views with these ids take fixed slots 5 to 7 in the mapped array; slots 0 to 4, which
        // the constructor also casts, are located by mapBindings without this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.message, 5);
        sViewsWithIds.put(ViewIds.title, 6);
        sViewsWithIds.put(ViewIds.inputLayout, 7);
    }

    public SignInBinding2(DataBindingComponent bindingComponent,
                          View root) {
        // The array has 8 slots, one per index the private constructor reads; sIncludes is null
        // because no included layouts are mapped.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private SignInBinding2(DataBindingComponent bindingComponent,
                           View root,
                           Object[] bindings) {
        // The count 2 reserves the two LiveData registration slots used in executeBindings, and
        // each cast index must match the slot the view was mapped to.
        super(bindingComponent,
                root,
                2,
                (Button) bindings[3],
                (TextInputEditText) bindings[1],
                (TextInputLayout) bindings[7],
                (ScrollView) bindings[0],
                (TextView) bindings[6],
                (TextView) bindings[4],
                (TextView) bindings[2],
                (TextView) bindings[5]);
        // Only the five views located without ids have their tags cleared after mapping; the root
        // keeps a binding tag through setRootTag.
        this.signInButton.setTag(null);
        this.passwordInput.setTag(null);
        this.scrollContainer.setTag(null);
        this.forgotPasswordText.setTag(null);
        this.signUpText.setTag(null);
        setRootTag(root);
        this.mClickListener2 = new ItemClickListener(this, 2);
        this.mClickListener1 = new ItemClickListener(this, 1);
        // Sets the bits to 0x8 and requests a rebind, so the first executeBindings attaches the
        // click listeners and reads whatever view model is set by then.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit means executeBindings still has work; reading under the lock sees bits
        // set from other threads.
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
            // Assigning 0x8 instead of OR-ing drops other pending bits, which loses nothing
            // because every mask in executeBindings includes 0x8.
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0 and 1 are the slots passed to updateLiveDataRegistration; returning true
        // tells the base class a rebind is needed, and unknown ids return false.
        switch (localFieldId) {
            case 0:
                return onErrorChanged((MutableLiveData<String>) object, fieldId);
            case 1:
                return onLoadingChanged((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onErrorChanged(MutableLiveData<String> Error, int fieldId) {
        // Only a whole-object change (BR._all) marks slot 0 dirty; any other field id is reported
        // as unhandled.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onLoadingChanged(MutableLiveData<Boolean> Loading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; any other id returns false, so callers know the variable
        // was not applied.
        if (BR.viewModel == variableId) {
            setViewModel((SignInViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(SignInViewModel ViewModel) {
        viewModel = ViewModel;
        // Bit 0x4 makes the next rebind re-read and re-register both LiveData and re-point the
        // text watcher at the new model.
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void onItemClicked(int sourceId, View callbackArg_0) {
        // The view model is read at click time, so a click after setViewModel reaches the new
        // model without a rebind; with no view model the click is dropped, and source ids other
        // than 1 and 2 do nothing.
        boolean viewModelFlag = false;
        switch (sourceId) {
            case 1: {
                SignInViewModel viewModel = this.viewModel;
                viewModelFlag = (viewModel != null) ? true : false;
                if (viewModelFlag) {
                    viewModel.onClickHelp();
                }
                break;
            }
            case 2: {
                SignInViewModel viewModel = this.viewModel;
                viewModelFlag = (viewModel != null) ? true : false;
                if (viewModelFlag) {
                    viewModel.onClickNotNow();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the bits in one locked step means changes arriving while views are
        // updated set fresh bits for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SignInViewModel viewModel = this.viewModel;
        String viewModelErrorGetValue = null;
        SignInTextWatcher androidxDatabindingViewDataBindingUpdatedViewmodel = null;
        Boolean viewModelLoadingGetValue = null;
        MutableLiveData<String> viewModelError = null;
        MutableLiveData<Boolean> viewModelLoading = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue = false;

        // 0xf covers all four bits. For example, a loading change alone gives 0x2, which skips the
        // 0xd and 0xc blocks and enters only the 0xe block.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1, 0x4 and 0x8: the slot-0 LiveData, a new view model, or full
            // invalidation.
            if (((dirtyFlags & 0xdL) != 0)) {

                if (viewModel != null) {
                    // read viewModel.userEmail
                    viewModelError = viewModel.getUserEmail();
                }
                // Passing null when there is no view model releases slot 0, so an earlier view
                // model's LiveData stops marking this binding dirty.
                updateLiveDataRegistration(0, viewModelError);


                if (viewModelError != null) {
                    // read viewModel.userEmail.getValue()
                    viewModelErrorGetValue = viewModelError.getValue();
                }
            }
            // 0xc is a new view model or full invalidation; with a null view model the watcher
            // local stays null and the adapter receives no watcher.
            if (((dirtyFlags & 0xcL) != 0) && (viewModel != null)) {


                if (this.mPasswordWatcher == null) {
                    this.mPasswordWatcher = new SignInTextWatcher();
                }
                androidxDatabindingViewDataBindingUpdatedViewmodel = this.mPasswordWatcher.withModel(
                        viewModel);
            }
            // 0xe is the loading LiveData, a new view model, or full invalidation.
            if (((dirtyFlags & 0xeL) != 0)) {

                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.getLoadingState();
                }
                updateLiveDataRegistration(1, viewModelLoading);


                if (viewModelLoading != null) {
                    // read viewModel.loading.getValue()
                    viewModelLoadingGetValue = viewModelLoading.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loading.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue = ViewDataBinding.safeUnbox(viewModelLoadingGetValue);
            }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {

            // safeUnbox turns a null loading value into false, so the button is enabled only while
            // the loading value is true.
            this.signInButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The value read from getUserEmail becomes passwordInput's text; a null value is
            // handed to the adapter as is.
            TextViewBindingAdapter.setText(this.passwordInput, viewModelErrorGetValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Passing the watcher as the on-change callback makes each edit of passwordInput call
            // onEmailTextChanged on the current view model.
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, androidxDatabindingViewDataBindingUpdatedViewmodel, null, null);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Listeners are attached only on full invalidation, since they read the view model at
            // click time and never need rewiring.
            this.forgotPasswordText.setOnClickListener(this.mClickListener2);
            this.signUpText.setOnClickListener(this.mClickListener1);
        }
    }

    public static class SignInTextWatcher implements TextViewBindingAdapter.OnTextChanged {
        private SignInViewModel mViewModel;

        public SignInTextWatcher withModel(SignInViewModel value) {
            this.mViewModel = value;
            // Returning null for a null model lets the caller pass no watcher to the adapter while
            // this instance is kept for reuse.
            return (value == null) ? null : this;
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            // mViewModel is non-null whenever this instance is installed, because executeBindings
            // calls withModel only with a non-null view model.
            this.mViewModel.onEmailTextChanged(sequence, start, before, count);
        }
    }
}
