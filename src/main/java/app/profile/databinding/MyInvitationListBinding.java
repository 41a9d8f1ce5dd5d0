/*
 * Abstract base for the invitation-list binding. It holds the view model for the subclass's click
 * callback and keeps only the coordinator layout, though the constructor also receives a scroll
 * view, a recycler view and a swipe-refresh layout.
 */
package app.profile.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mitanix.feature_profile.ui.viewmodel.MyInvitationListViewModel;

public abstract class MyInvitationListBinding extends ViewDataBinding {

    protected MyInvitationListViewModel viewModel;
    public final CoordinatorLayout coordinatorLayout;

    protected MyInvitationListBinding(Object obj, View view, int i, NestedScrollView nestedScrollView, CoordinatorLayout coordinatorLayout, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
        super(obj, view, i);
        this.coordinatorLayout = coordinatorLayout;
    }
}
