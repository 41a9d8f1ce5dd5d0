/*
 * Declares the dashboard binding's shape. The base constructor hands the binding component, root
 * view and observed-field count to ViewDataBinding, and keeps the CoordinatorLayout as a public
 * field for callers.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mitanix.baseapp.ui.view.view.NonSwipeableViewPager;
import com.mitanix.baseapp.ui.view.view.SwpDiagonalLayout;
import com.mitanix.baseapp.ui.view.view.SwpDiagonalOvaIconOverlayLayout;

public abstract class DashboardBinding extends ViewDataBinding {
  public final CoordinatorLayout mainCoordinator;

  /**
   * A subclass must pass the views in this exact parameter order, because its casts from the
   * bindings array follow the same order; a view of the wrong type fails at that cast.
   */
  protected DashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, CollapsingToolbarLayout collapsingToolbar,
      SwpDiagonalLayout dialogFrameLayout, SwpDiagonalOvaIconOverlayLayout dialogOvaHideFrameLayout,
      ImageView imgBuilding, CoordinatorLayout mainCoordinator, Toolbar toolbar, TextView txtWeather,
      TextView txtWelcome, NonSwipeableViewPager viewPagerDashboard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainCoordinator = mainCoordinator;
  }
}
