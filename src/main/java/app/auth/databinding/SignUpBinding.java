/*
 * Binds a sign-up layout to a SignUpViewModel. It maps eleven view slots, observes the view
 * model's loading LiveData, installs two text watchers and wires one click listener. Bit 0x1 marks
 * a change in the observed LiveData, 0x2 a new view model and 0x4 a full invalidation.
 * executeBindings swaps the bits out under the lock and updates only the views whose masks overlap
 * them. Edits in emailInput and passwordInput go to the first-name and last-name callbacks through
 * watchers created once and re-pointed at each new model, and a tap on footerText calls
 * onClickLogin.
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
import com.mitanix.feature_auth.ui.viewmodel.SignUpViewModel;

import com.mitanix.base.BR;
import res.ids.ViewIds;
import ui.listener.ItemClickListener;

/**
 * Binding for sign up functionality.
 */
public class SignUpBinding extends SignUpBindingBase
        implements ItemClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * The only click listener, created with source id 1 and attached to footerText.
     */
    private final View.OnClickListener mClickListener;
    /**
     * Holds a PrimaryFieldWatcher, which is the watcher installed on emailInput.
     */
    private PrimaryFieldWatcher mSecondaryWatcher;
    /**
     * Holds a SecondaryFieldWatcher, which is the watcher installed on passwordInput.
     */
    private SecondaryFieldWatcher mPrimaryWatcher;
    /**
     * -1 sets every bit; the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;

        // Slots 5 to 10 are assigned here by view id; slots 0 to 4 are located by mapBindings
        // without this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.message, 5);
        sViewsWithIds.put(ViewIds.title, 6);
        sViewsWithIds.put(ViewIds.emailLayout, 7);
        sViewsWithIds.put(ViewIds.passwordLayout, 8);
        sViewsWithIds.put(ViewIds.confirmPasswordLayout, 9);
        sViewsWithIds.put(ViewIds.confirmPasswordInput, 10);
    }

    public SignUpBinding(DataBindingComponent bindingComponent,
                         View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private SignUpBinding(DataBindingComponent bindingComponent,
                          View root,
                          Object[] bindings) {
        // The count 1 reserves the single LiveData registration slot for the loading state; slot 6
        // (the title id) is passed as the header text and slot 5 as the message.
        super(bindingComponent,
                root,
                1,
                (Button) bindings[3],
                (TextInputEditText) bindings[1],
                (TextInputEditText) bindings[2],

                (TextInputLayout) bindings[7],
                (TextInputLayout) bindings[8],
                (TextInputLayout) bindings[9],
                (TextInputEditText) bindings[10],
                (ScrollView) bindings[0],
                (TextView) bindings[6],
                (TextView) bindings[4],
                (TextView) bindings[5]);
        // Only the five views located without ids have their tags cleared; the id-mapped views are
        // left as they are.
        this.loginButton.setTag(null);
        this.emailInput.setTag(null);
        this.passwordInput.setTag(null);
        this.scrollView.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        this.mClickListener = new ItemClickListener(this, 1);
        // Sets the bits to 0x4, so the first rebind wires the listener and watchers and reads the
        // loading state.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any of the three bits waits for executeBindings.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwriting instead of OR-ing loses nothing, because every mask in executeBindings
            // includes 0x4.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0 exists, matching updateLiveDataRegistration(0, ...); other ids return
        // false.
        switch (localFieldId) {
            case 0:
                return onEnabledChanged((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onEnabledChanged(MutableLiveData<Boolean> Enabled, int fieldId) {
        // Only a BR._all change marks bit 0x1 and asks for a rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any variable id other than BR.viewModel is rejected with false.
        if (BR.viewModel == variableId) {
            setViewModel((SignUpViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(SignUpViewModel ViewModel) {
        this.mViewModel = ViewModel;
        // Bit 0x2 makes the next rebind re-point both watchers and re-register the loading
        // LiveData.
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void onItemClicked(int sourceId, View callbackArg_0) {
        // Any source id leads to onClickLogin, since footerText carries the only listener; a click
        // with no view model is ignored.
        SignUpViewModel viewModel = this.mViewModel;
        boolean viewModelFlag = (viewModel != null) ? true : false;
        if (viewModelFlag) {
            viewModel.onClickLogin();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the bits in one locked step keeps changes that arrive during the
            // update for a later pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SignUpViewModel viewModel = this.mViewModel;
        Boolean viewModelEnabledGetValue = null;
        SecondaryFieldWatcher androidxDatabindingViewDataBindingUpdatedViewModel = null;
        MutableLiveData<Boolean> viewModelEnabled = null;
        PrimaryFieldWatcher androidxDatabindingViewDataBindingUpdatedViewModel1 = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelEnabledGetValue = false;

        // 0x7 is any bit, so the loading state is re-read and re-registered on every rebind, even
        // one caused only by a new view model.
        if ((dirtyFlags & 0x7L) != 0) {


            // 0x6 is a new view model or full invalidation; with a null view model both watcher
            // locals stay null and the adapters receive no watcher.
            if (((dirtyFlags & 0x6L) != 0) && (viewModel != null)) {


                if (this.mPrimaryWatcher == null) {
                    this.mPrimaryWatcher = new SecondaryFieldWatcher();
                }
                // The same watcher instances serve every rebind; withModel only swaps the view
                // model they forward to.
                androidxDatabindingViewDataBindingUpdatedViewModel = this.mPrimaryWatcher.withModel(
                        viewModel);


                if (this.mSecondaryWatcher == null) {
                    this.mSecondaryWatcher = new PrimaryFieldWatcher();
                }
                androidxDatabindingViewDataBindingUpdatedViewModel1 = this.mSecondaryWatcher.withModel(
                        viewModel);
            }

            if (viewModel != null) {
                // read viewModel.loadingState
                viewModelEnabled = viewModel.getLoadingState();
            }
            // Passing null when there is no view model releases slot 0, so a replaced view model's
            // LiveData stops marking this binding dirty.
            updateLiveDataRegistration(0, viewModelEnabled);


            if (viewModelEnabled != null) {
                // read viewModel.loadingState.getValue()
                viewModelEnabledGetValue = viewModelEnabled.getValue();
            }


            // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loadingState.getValue())
            androidxDatabindingViewDataBindingSafeUnboxViewModelEnabledGetValue = ViewDataBinding.safeUnbox(viewModelEnabledGetValue);
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // safeUnbox gives false for a null value, so loginButton is enabled only while the
            // loading state holds true. For example, a value change alone gives 0x1, which skips
            // the watcher block and still reaches this call.
            this.loginButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelEnabledGetValue);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Each edit of emailInput calls onFirstNameTextChanged, and each edit of passwordInput
            // calls onLastNameTextChanged.
            TextViewBindingAdapter.setTextWatcher(this.emailInput, null, androidxDatabindingViewDataBindingUpdatedViewModel1, null, null);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, androidxDatabindingViewDataBindingUpdatedViewModel, null, null);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only on full invalidation, since onItemClicked reads the view model at
            // click time.
            this.footerText.setOnClickListener(this.mClickListener);
        }
    }

    public static class SecondaryFieldWatcher implements TextViewBindingAdapter.OnTextChanged {
        private SignUpViewModel mViewModel;

        public SecondaryFieldWatcher withModel(SignUpViewModel value) {
            this.mViewModel = value;
            // Returns null for a null model so the adapter receives no watcher, while the instance
            // itself is kept.
            return (value == null) ? null : this;
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            // mViewModel is non-null here, because withModel is only called with a non-null view
            // model.
            this.mViewModel.onLastNameTextChanged(sequence, start, before, count);
        }
    }

    public static class PrimaryFieldWatcher implements TextViewBindingAdapter.OnTextChanged {
        private SignUpViewModel mViewModel;

        public PrimaryFieldWatcher withModel(SignUpViewModel value) {
            this.mViewModel = value;
            // Same null rule as the other watcher: a null model yields no watcher for the adapter.
            return (value == null) ? null : this;
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            // Forwards each edit unchanged; the model is non-null for the same reason as in the
            // other watcher.
            this.mViewModel.onFirstNameTextChanged(sequence, start, before, count);
        }
    }
}
