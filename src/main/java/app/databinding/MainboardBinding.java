/*
 * Abstract binding base for the mainboard layout. It holds the coordinator root, the recycler view
 * and the swipe-refresh container as public non-null view fields, which the subclass supplies from
 * its mapped bindings array.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class MainboardBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  protected MainboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout root, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }
}
