/*
 * Declares the main activity binding. The constructor receives the layout's views in a fixed order
 * and keeps the navigation, menu and progress views as public final fields. A subclass implements
 * the view model setter that drives the bottom navigation.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mitanix.swp.ui.viewmodel.AppActivityViewModel;

public abstract class MainActivityBinding extends ViewDataBinding {
  public final View bgBottomGradient;

  public final BottomNavigationView bottomNavigation;

  public final LinearLayout bottomNavigationWrapper;

  public final ImageView fabMenuImage;

  public final ImageView imgMenuPlusIcon;

  public final ImageView imgNavOverlap;

  public final CoordinatorLayout mainCoordinator;

  public final ImageView progressBackground;

  public final ProgressBar progressBar;

  /**
   * Protected so that the subclass setter can store it and its binding pass can read it; null
   * until set.
   */
  protected AppActivityViewModel mainViewModel;

  protected MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bgBottomGradient, BottomNavigationView bottomNavigation, LinearLayout bottomNavigationWrapper,
      Button btnTestSendNotification, ImageView fabMenuImage, ImageView imgMenuPlusIcon,
      ImageView imgNavOverlap, LinearLayout mainActivityLayout, CoordinatorLayout mainCoordinator,
      ImageView progressBackground, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgBottomGradient = bgBottomGradient;
    this.bottomNavigation = bottomNavigation;
    this.bottomNavigationWrapper = bottomNavigationWrapper;
    this.fabMenuImage = fabMenuImage;
    this.imgMenuPlusIcon = imgMenuPlusIcon;
    this.imgNavOverlap = imgNavOverlap;
    this.mainCoordinator = mainCoordinator;
    this.progressBackground = progressBackground;
    this.progressBar = progressBar;
  }

  /**
   * MainActivityBindingImpl stores the view model, marks it dirty and requests a rebind. A null
   * argument is allowed and leads the binding pass to hide both the bottom navigation and its
   * wrapper.
   */
  public abstract void setMainViewModel(AppActivityViewModel mainViewModel);
}
