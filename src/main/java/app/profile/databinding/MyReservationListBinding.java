/*
 * Abstract base for the reservation-list binding. It holds the view model read by the subclass's
 * click callback and keeps only the coordinator layout. The scroll view, recycler view and
 * swipe-refresh layout are accepted but not stored.
 */
package app.profile.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mitanix.feature_profile.ui.viewmodel.MyReservationListViewModel;

public abstract class MyReservationListBinding extends ViewDataBinding {

    protected MyReservationListViewModel viewModel;
    public final CoordinatorLayout coordinatorLayout;

    protected MyReservationListBinding(Object obj, View view, int i, NestedScrollView nestedScrollView, CoordinatorLayout coordinatorLayout, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
        super(obj, view, i);
        this.coordinatorLayout = coordinatorLayout;
    }
}
