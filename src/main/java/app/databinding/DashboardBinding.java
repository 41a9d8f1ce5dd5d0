/*
 * Abstract base for the dashboard layout's binding. The constructor receives the mapped views and
 * passes the observable-slot count up to ViewDataBinding, storing only the previous button, the
 * next button and the coordinator root as public fields. The protected mViewModel is assigned by
 * the subclass's setViewModel and read when its click handlers run.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;
import com.mitanix.baseapp.ui.view.view.NonSwipeableViewPager;
import com.mitanix.feature_dashboard.ui.view.snowfall.SnowfallView;
import com.mitanix.feature_dashboard.ui.viewmodel.DashboardViewModel;

import frame.DashboardFrameLayout;
import navigation.NavigationButton;

public abstract class DashboardBinding extends ViewDataBinding {
  /**
   * Null until setViewModel is called; the click handling checks for null before using it.
   */
  protected DashboardViewModel mViewModel;

  @NonNull
  public final ImageView previousButton;

  @NonNull
  public final NavigationButton nextButton;

  @NonNull
  public final CoordinatorLayout root;

  /**
   * The parameter order must match the casts in DashboardBindingImpl's constructor, where each
   * argument comes from a fixed index of the bindings array.
   */
  protected DashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbarLayout,
      DashboardFrameLayout dashboardFrame, ImageView previousButton, NavigationButton nextButton,
      MaterialCardView contentCard, SnowfallView layoutSnowfall, CoordinatorLayout root,
      Toolbar toolbar, TextView txtGreetingGreeting, TextView txtGreetingDate, View txtGreetingPlaceholder,
      TextView txtDashboardTitle, NonSwipeableViewPager pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.previousButton = previousButton;
    this.nextButton = nextButton;
    this.root = root;
  }
}
