/*
 * Concrete binding for the access card layout. The public constructor maps the inflated view tree
 * into an array. The private constructor takes the root NestedScrollView from slot 0 and the
 * AccessCardView from slot 1, then marks everything dirty. Rebinding only clears the dirty flags,
 * because setViewModel stores nothing and no field changes are observed.
 */
package app.access.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitanix.component_access.ui.viewmodel.AccessCardViewModel;

import com.mitanix.base.BR;
import eu.dralania.swp.aota1185.R;

public class AccessCardBindingImpl extends AccessCardBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdsSparse = new SparseIntArray();
    static {
        // Maps the card view's resource id to bind slot 1, leaving slot 0 for the root view.
        viewIdsSparse.put(R.id.accessCardView, 1);
    }
    // views
    private final NestedScrollView scrollView;

    public AccessCardBindingImpl(DataBindingComponent component, View view) {
        // The count 2 sizes the binds array: the root plus the one id-mapped view.
        this(component, view, mapBindings(component, view, 2, includedLayouts, viewIdsSparse));
    }
    private AccessCardBindingImpl(DataBindingComponent component, View view, Object[] binds) {
        super(component, view, 0
            , (com.mitanix.component_access.ui.view.AccessCardView) binds[1]
            );
        this.scrollView = (androidx.core.widget.NestedScrollView) binds[0];
        this.scrollView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the only flag this class sets. Any nonzero value makes
                // hasPendingBindings report true until executeBindings runs.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((AccessCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(AccessCardViewModel viewModel) {
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
