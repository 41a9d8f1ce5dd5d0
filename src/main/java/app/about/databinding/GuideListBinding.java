/*
 * Binding for a layout with an offline screen view at the root and a linear list container, and no
 * binding expressions. It accepts a GuideListViewModel through setVariable but binds nothing from
 * it, so executeBindings only clears the dirty bits that invalidateAll set.
 */
package app.about.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitanix.baseapp.ui.view.view.OfflineScreenView;
import com.mitanix.feature_about.ui.viewmodel.GuideListViewModel;

import com.mitanix.base.BR;

public class GuideListBinding extends OfflineScreenBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no id-only views are needed; both views are reached through the
        // 2-slot bindings array.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout listContainer;

    private long mDirtyFlags = -1L;
    public GuideListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private GuideListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (OfflineScreenView) bindings[0]
            );
        this.offlineScreen.setTag(null);
        // Slot 1 is the container; it is kept privately and only its tag is cleared.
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
            setViewModel((GuideListViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    // the layout binds no expression to the view model
    public void setViewModel(@Nullable GuideListViewModel viewModel) {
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
            // 0x2 is the only bit this binding uses, so construction requests one empty pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
