/*
 * Binds the invitation list screen, where the only binding work is wiring the action button's
 * click to the view model's refresh. No LiveData is observed, so onFieldChange never asks for a
 * rebind. The click reads the current view model when it fires, so setting or replacing the view
 * model later needs no view update.
 */
package app.profile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mitanix.feature_profile.ui.viewmodel.MyInvitationListViewModel;

import callback.ClickHandler;
import com.mitanix.base.BR;
import eu.dralania.swp.aota1185.R;

public class MyInvitationListBindingImpl extends MyInvitationListBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Ids take slots 2 to 4, the root slot 0 and the tagged action button slot 1, five slots
        // in all.
        sViewsWithIds.put(R.id.swipeRefreshLayout, 2);
        sViewsWithIds.put(R.id.rvList, 3);
        sViewsWithIds.put(R.id.emptyStateContainer, 4);
    }

    private final View.OnClickListener clickListener;
    /**
     * Bit 0x1 records a new view model and 0x2 a full invalidation, and only 0x2 makes
     * executeBindings touch a view. It starts with every bit set until the constructor's
     * invalidateAll sets it to 0x2.
     */
    private long dirtyFlags = -1L;

    public MyInvitationListBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(
                bindingComponent, view,
                ViewDataBinding.mapBindings(
                        bindingComponent, view, 5, includes, sViewsWithIds
                )
        );
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object obj) {
        boolean b = true;
        if (BR.viewModel == variableId) {
            setViewModel((MyInvitationListViewModel) obj);
        } else {
            b = false;
        }
        return b;
    }

    public void setViewModel(MyInvitationListViewModel myInvitationListViewModel) {
        this.viewModel = myInvitationListViewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Schedules a pass, but with only 0x1 set that pass changes no view.
        super.requestRebind();
    }

    @Override
    public final void onCallbackClick(int sourceId, View view) {
        boolean b = false;
        MyInvitationListViewModel myInvitationListViewModel = this.viewModel;
        if (myInvitationListViewModel != null) {
            b = true;
        }
        if (b) {
            myInvitationListViewModel.onRefresh();
        }
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        if ((mDirtyFlags & 0x2L) != 0L) {
            // Runs once per full invalidation. The listener object is created in the constructor
            // and reused.
            this.actionButton.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = (long) 2;
        }
        requestRebind();
    }

    private MyInvitationListBindingImpl(DataBindingComponent bindingComponent, View view, Object[] arr) {
        // 0 observable slots. The view in the emptyStateContainer slot is cast to NestedScrollView
        // for the base constructor.
        super(
                bindingComponent, view, 0,
                (NestedScrollView) arr[4],
                (CoordinatorLayout) arr[0],
                (RecyclerView) arr[3],
                (SwipeRefreshLayout) arr[2]
        );
        this.coordinatorLayout.setTag(null);
        // The button is found through its tagged slot 1 and kept here rather than in the base
        // class.
        this.actionButton = (Button) arr[1];
        this.actionButton.setTag(null);
        setRootTag(view);
        // Must be assigned before the first pass, which attaches it to the button.
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    private final Button actionButton;
}
