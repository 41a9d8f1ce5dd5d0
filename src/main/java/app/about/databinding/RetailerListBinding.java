/*
 * Binding for a layout with an offline screen view at the root and a linear list container, and no
 * binding expressions. A RetailerListViewModel is accepted through setVariable but never stored or
 * read, so executeBindings only resets the dirty bits set by invalidateAll.
 */
package app.about.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitanix.baseapp.ui.view.view.OfflineScreenView;
import com.mitanix.feature_about.ui.viewmodel.RetailerListViewModel;

import com.mitanix.base.BR;

public class RetailerListBinding extends OfflineScreenListBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both tables are null because the layout has no includes and no id-only views; the 2
        // bound views fill the bindings array.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout listContainer;

    private long mDirtyFlags = -1L;
    public RetailerListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private RetailerListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Observes 0 local fields, which is why onFieldChange below always returns false.
        super(bindingComponent, root, 0
            , (OfflineScreenView) bindings[0]
            );
        this.offlineScreen.setTag(null);
        // The container in slot 1 is kept privately; only its tag is cleared.
        this.listContainer = (LinearLayout) bindings[1];
        this.listContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((RetailerListViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    // the layout binds no expression to the view model
    public void setViewModel(@Nullable RetailerListViewModel viewModel) {
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the only bit used; setting it and requesting a rebind schedules one empty
            // pass after construction.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
