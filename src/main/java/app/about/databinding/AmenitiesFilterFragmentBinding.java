/*
 * Binds the amenities filter layout to AmenitiesFilterViewModel. The constructor finds the five
 * named views by id and marks everything dirty. setViewModel and invalidateAll set dirty bits and
 * request a rebind, and executeBindings turns those bits into three click listeners that call the
 * view model for select all, clear selection and apply. The chip group and results count are
 * exposed only as fields; no binding code touches them. Without a view model no listener is
 * attached.
 */
package app.about.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;
import com.mitanix.base.BR;
import com.mitanix.feature_about.ui.viewmodel.AmenitiesFilterViewModel;

import eu.dralania.swp.aota1185.R;

/**
 * Binding of layout amenities_filter_fragment: the category chips, the results count, select all / clear selection
 * (AmenitiesFilterViewModel.copyAmenityIds / clearSelectedCategoryIds) and the apply button (applyFilter).
 */
public class AmenitiesFilterFragmentBinding extends ViewDataBinding {

    /**
     * One slot per view id; slot 0 is the root, so these ids run from 1 to 5.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtSelectAll, 1);
        sViewsWithIds.put(R.id.txtClearSelection, 2);
        sViewsWithIds.put(R.id.chipGroupCategories, 3);
        sViewsWithIds.put(R.id.txtResultsCount, 4);
        sViewsWithIds.put(R.id.btnApplyFilter, 5);
    }

    @NonNull public final android.widget.TextView txtSelectAll;
    @NonNull public final android.widget.TextView txtClearSelection;
    @NonNull public final ChipGroup chipGroupCategories;
    @NonNull public final android.widget.TextView txtResultsCount;
    @NonNull public final android.widget.Button btnApplyFilter;

    @Nullable
    private AmenitiesFilterViewModel mViewModel;

    public AmenitiesFilterFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private AmenitiesFilterFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        txtSelectAll = (android.widget.TextView) bindings[1];
        txtClearSelection = (android.widget.TextView) bindings[2];
        chipGroupCategories = (ChipGroup) bindings[3];
        txtResultsCount = (android.widget.TextView) bindings[4];
        btnApplyFilter = (android.widget.Button) bindings[5];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 stands for full invalidation and lies inside the 0x3 mask, so it also covers any
            // view-model change it overwrites.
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
        // Only the viewModel id is accepted; any other id returns false, and a value of another
        // type fails the cast.
        if (BR.viewModel == variableId) {
            setViewModel((AmenitiesFilterViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable AmenitiesFilterViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 marks a new view model; the listeners are attached again on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were declared (count 0), so no field change ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Flags are read and reset together under the lock; a change during the pass schedules
            // a pass of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final AmenitiesFilterViewModel viewModel = mViewModel;
        // Runs on either bit. Each listener holds the view model read above, so replacing the view
        // model needs this pass to run again.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            txtSelectAll.setOnClickListener(v -> viewModel.copyAmenityIds());
            txtClearSelection.setOnClickListener(v -> viewModel.clearSelectedCategoryIds());
            btnApplyFilter.setOnClickListener(v -> viewModel.applyFilter());
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
