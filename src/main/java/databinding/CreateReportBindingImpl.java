/*
 * Binds the report form to CreateReportViewModel in two ways: a TextWatcher on the description
 * field forwards each text change to onDescriptionChanged, and executeBindings gives the send
 * button a click listener that calls onSendRequestClick. The text listener is installed once in
 * the constructor and reads the current view model on each change, while the click listener is
 * rebuilt only in a pass where setViewModel has set bit 0x1. Nothing is observed, so onFieldChange
 * never marks work.
 */
package databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitanix.base.BR;

import eu.dralania.swp.aota1185.R;

public class CreateReportBindingImpl extends CreateReportBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The seven named views take slots 1 to 7 by id; slot 0 is the root, found by its tag,
        // which the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chipGroupBuilding, 1);
        sViewsWithIds.put(R.id.chipGroupLocation, 2);
        sViewsWithIds.put(R.id.inputDescription, 3);
        sViewsWithIds.put(R.id.inputLayoutDescription, 4);
        sViewsWithIds.put(R.id.scrollViewContent, 5);
        sViewsWithIds.put(R.id.txtLocation, 6);
        sViewsWithIds.put(R.id.btnSend, 7);
    }

    public CreateReportBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root plus the seven views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private CreateReportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields or LiveData are tracked.
        super(bindingComponent, root, 0
            , (com.google.android.material.chip.ChipGroup) bindings[1]
            , (com.google.android.material.chip.ChipGroup) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.Button) bindings[7]
            );
        ((View) bindings[0]).setTag(null);
        // android:onTextChanged="@{viewModel::onDescriptionChanged}"
        this.inputDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                com.mitanix.feature_report.ui.viewmodel.CreateReportViewModel viewModel = mViewModel;
                // Reading mViewModel on each event lets the watcher follow later setViewModel
                // calls; with no model the change is dropped. Only onTextChanged forwards
                // anything.
                if (viewModel != null) viewModel.onDescriptionChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((com.mitanix.feature_report.ui.viewmodel.CreateReportViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.mitanix.feature_report.ui.viewmodel.CreateReportViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 is the one executeBindings checks before rewiring the send button.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copy and clear under the lock, so a setViewModel during this pass schedules another.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final com.mitanix.feature_report.ui.viewmodel.CreateReportViewModel viewModel = mViewModel;
        // Example: setViewModel(null) followed by a pass sets the click listener to null, so the
        // button stops calling the previous model.
        if ((dirtyFlags & 0x1L) != 0) {
            // android:onClick="@{() -> viewModel.onSendRequestClick()}"
            this.btnSend.setOnClickListener(viewModel == null ? null : v -> viewModel.onSendRequestClick());
        }
    }

    /**
     * Bits of pending work, read and cleared under this object's lock by executeBindings; bit 0x1
     * means the view model changed.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
