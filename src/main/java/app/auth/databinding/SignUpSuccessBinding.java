/*
 * Binds a sign-up success layout to a SignUpSuccessViewModel without observing any values. The
 * only bound behaviour is a click listener on continueButton that calls onContinueClicked on
 * whatever view model is current at click time. Bit 0x1 marks a new view model and 0x2 a full
 * invalidation. executeBindings acts on 0x2 alone, so setting a view model schedules a pass that
 * only clears the bits.
 */
package app.auth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitanix.feature_auth.ui.viewmodel.SignUpSuccessViewModel;

import com.mitanix.base.BR;
import res.ids.ViewIds;
import ui.listener.ItemClickListener;

/**
 * Binding for sign up success screen.
 */
public class SignUpSuccessBinding extends SignUpSuccessBindingBase
        implements ItemClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Root ConstraintLayout from slot 0, kept here because the base class has no field for it.
     */
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener mClickListener;
    /**
     * -1 sets every bit; invalidateAll in the constructor replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;

        // Slots 2 to 4 come from view ids; slots 0 and 1 are located by mapBindings without this
        // table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.message, 2);
        sViewsWithIds.put(ViewIds.image, 3);
        sViewsWithIds.put(ViewIds.title, 4);
    }

    public SignUpSuccessBinding(DataBindingComponent bindingComponent,
                                View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SignUpSuccessBinding(DataBindingComponent bindingComponent,
                                 View root,
                                 Object[] bindings) {
        // localFieldCount is 0 because nothing is observed; slot 1 becomes continueButton, and
        // slots 3, 4 and 2 become the image, title and message.
        super(bindingComponent,
                root,
                0,
                (Button) bindings[1],
                (ImageView) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[2]);
        this.continueButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.mClickListener = new ItemClickListener(this, 1);
        // Sets 0x2, so the first rebind attaches the click listener.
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData is registered, so no field change ever calls for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((SignUpSuccessViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(SignUpSuccessViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void onItemClicked(int sourceId, View callbackArg_0) {
        // The model is read at click time, so no rebind is needed after setViewModel; with none
        // set, the click is ignored.
        SignUpSuccessViewModel viewModel = this.mViewModel;
        boolean viewModelFlag = (viewModel != null) ? true : false;
        if (viewModelFlag) {
            viewModel.onContinueClicked();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {

            // Attached on full invalidation only; the same listener keeps working across view
            // model changes.
            this.continueButton.setOnClickListener(this.mClickListener);
        }
    }
}
