/*
 * Declares the typed view references of the main activity layout and holds its view model for the
 * generated subclass. The subclass passes each view from its mapped binding array into the
 * constructor and implements setMainViewModel, which stores into mMainViewModel; getMainViewModel
 * only reads that field back.
 */
package com.mitanix.swp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mitanix.swp.ui.viewmodel.AppActivityViewModel;

/**
 * Binding of layout app_activity: the views AppActivity reaches and its view model variable.
 */
public abstract class AppActivityBinding extends ViewDataBinding {
  @NonNull
  public final View bgBottomGradient;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final LinearLayout bottomNavigationWrapper;

  @NonNull
  public final ImageView fabMenu;

  @NonNull
  public final ImageView imgMenuPlusIcon;

  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final ImageView navOverlapImage;

  @NonNull
  public final View progressBackground;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Null until setMainViewModel runs, or again after it is called with null.
   */
  @Nullable
  protected AppActivityViewModel mMainViewModel;

  /**
   * Each view argument is stored as given; the non-null annotations depend on the caller passing
   * views that exist in the layout.
   */
  protected AppActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bgBottomGradient, LinearLayout bottomContainer, BottomNavigationView bottomNavigation,
      LinearLayout bottomNavigationWrapper, ImageView fabMenu, ImageView imgMenuPlusIcon,
      CoordinatorLayout mainLayout, ImageView navOverlapImage, View progressBackground,
      ProgressBar progressBar) {
    // _localFieldCount sizes the base class's table of observed fields; the subclass passes 1, for
    // the menuVisible LiveData.
    super(_bindingComponent, _root, _localFieldCount);
    this.bgBottomGradient = bgBottomGradient;
    this.bottomContainer = bottomContainer;
    this.bottomNavigation = bottomNavigation;
    this.bottomNavigationWrapper = bottomNavigationWrapper;
    this.fabMenu = fabMenu;
    this.imgMenuPlusIcon = imgMenuPlusIcon;
    this.mainLayout = mainLayout;
    this.navOverlapImage = navOverlapImage;
    this.progressBackground = progressBackground;
    this.progressBar = progressBar;
  }

  public abstract void setMainViewModel(@Nullable AppActivityViewModel mainViewModel);

  @Nullable
  public AppActivityViewModel getMainViewModel() {
    return mMainViewModel;
  }
}
