/*
 * Abstract binding for the tabbed pager screen. It keeps the app bar, offline view, tab layout and
 * view pager as final fields that callers can reach directly. Its constructor takes them in a
 * fixed order, which TabsPagerBindingImpl fills from its mapped view slots.
 */
package app.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.mitanix.baseapp.ui.view.view.OfflineScreenView;
import com.mitanix.baseapp.ui.view.view.SwpDiagonalLayout;

public abstract class TabsPagerBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final OfflineScreenView offlineView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  protected TabsPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, SwpDiagonalLayout diagonal, OfflineScreenView offlineView,
      TabLayout tabLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.offlineView = offlineView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
