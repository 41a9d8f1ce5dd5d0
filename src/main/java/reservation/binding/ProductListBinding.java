/*
 * Binds a product list layout that has no data expressions: the constructor maps an offline screen
 * view to slot 0 and a linear container to slot 1 and clears their binding tags. The view model is
 * accepted by setVariable but setViewModel keeps nothing, and executeBindings only clears the
 * dirty flags.
 */
package reservation.binding;

import android.util.SparseIntArray;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitanix.base.BR;

public class ProductListBinding extends AbstractOfflineScreenBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = null;
    private final android.widget.LinearLayout container;
    /**
     * Bit 0x2 marks a full rebind; with no observed fields, no other bit is ever set after the
     * first pass.
     */
    private long mDirtyFlags = -1L;

    public ProductListBinding(DataBindingComponent bindingComponent, android.view.View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewIds));
    }

    private ProductListBinding(DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Zero local fields: nothing is observed, so onFieldChange has no cases.
        super(bindingComponent, root, 0
                , (com.mitanix.baseapp.ui.view.view.OfflineScreenView) bindings[0]
        );
        this.offlineScreen.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[1];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Returning true tells the caller that BR.viewModel is a known variable for this layout.
        if (BR.viewModel == variableId) {
            setViewModel((com.mitanix.feature_reservation.ui.viewmodel.ProductListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(com.mitanix.feature_reservation.ui.viewmodel.ProductListViewModel ViewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound here; clearing the flags is what makes hasPendingBindings report false
        // afterwards.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
