/*
 * Connects the ForbiddenEmail layout to a ForbiddenEmailViewModel through one click listener on
 * the back button. The constructor maps five views, passes them to the base class, builds the
 * listener and calls invalidateAll, so the first executeBindings attaches it. Each click reaches
 * onItemClicked, which calls dismiss on the view model set at that moment; with none set, nothing
 * happens. setViewModel, invalidateAll and executeBindings share mDirtyFlags and touch it under
 * synchronized(this).
 */
package app.auth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitanix.feature_auth.ui.viewmodel.ForbiddenEmailViewModel;

import res.ids.ViewIds;
import res.ids.ViewTypes;
import ui.listener.ItemClickListener;

public class ForbiddenEmailBindingImpl extends ForbiddenEmailBinding implements ItemClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 4 are found by view id; slot 0 (root) and slot 1 (back button) come from
        // binding tags, which the constructor clears.
        sViewsWithIds.put(ViewIds.captionText, 2);
        sViewsWithIds.put(ViewIds.illustrationImage, 3);
        sViewsWithIds.put(ViewIds.headerText, 4);
    }

    private final ConstraintLayout mboundView0;
    private final android.view.View.OnClickListener mCallback4;
    /**
     * Bit 2 requests attaching the listener and bit 1 records a new view model; invalidateAll
     * replaces the -1 start with 2.
     */
    private long mDirtyFlags = -1L;

    public ForbiddenEmailBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ForbiddenEmailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[1]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[2]
        );
        this.backButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        mCallback4 = new ItemClickListener(this, 1);
        // Leaves bit 2 set and requests a rebind, so the listener is in place after the first
        // pass.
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
            setViewModel((ForbiddenEmailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ForbiddenEmailViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(ViewTypes.TYPE_MAX);
        super.requestRebind();
    }

    @Override
    public final void onItemClicked(int viewIndex, View clickedView) {
        final ForbiddenEmailViewModel viewModel = ForbiddenEmailBindingImpl.this.viewModel;
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.dismiss();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A pass caused only by setViewModel (bit 1) clears the flags without touching any view,
        // since the click handler reads viewModel itself.
        if ((dirtyFlags & 2) != 0) {
            this.backButton.setOnClickListener(mCallback4);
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
