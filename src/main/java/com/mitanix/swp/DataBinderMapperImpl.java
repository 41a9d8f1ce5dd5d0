/*
 * Picks the data-binding class for the app's own seven layouts. It also returns the largest
 * dependency list, 35 mappers, including the survey and tutorial mappers in this document.
 * `layoutIds` maps each `R.layout` id to a local case number. `getDataBinder` switches on that
 * number and builds the binding class for that case once the root tag matches. The binding classes
 * come from several packages (`com.mitanix.swp.databinding`, `app.databinding2`,
 * `app.ui.databinding`). `getLayoutId` reverses the tag-to-id step with a string switch, and
 * `convertBrIdToString` names no ids.
 */
package com.mitanix.swp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding2.DashboardBindingImpl;
import app.databinding2.DeveloperModeBindingImpl;
import app.databinding2.InviteGuestBindingImpl;
import app.databinding2.MenuActivityBindingImpl;
import app.ui.databinding.MenuUserItemBindingImpl;
import app.databinding2.TutorialFragmentBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Case numbers run from 1 to 7, because `SparseIntArray.get` returns 0 for an unknown key and 0
   * must mean "not handled here".
   */
  private static final int LAYOUT_APPACTIVITY = 1;

  private static final int LAYOUT_DASHBOARDFRAGMENT = 2;

  private static final int LAYOUT_DEVELOPERMODEFRAGMENT = 3;

  private static final int LAYOUT_INVITEGUESTFRAGMENT = 4;

  private static final int LAYOUT_MENUFRAGMENT = 5;

  private static final int LAYOUT_MENUUSERITEM = 6;

  private static final int LAYOUT_TUTORIALFRAGMENT = 7;

  /**
   * Capacity 7 equals the seven `put` calls. Adding a layout means adding a constant, a `put`, a
   * switch case and a `getLayoutId` case.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(7);

  static {
    layoutIds.put(eu.dralania.swp.aota1185.R.layout.app_activity, LAYOUT_APPACTIVITY);
    layoutIds.put(eu.dralania.swp.aota1185.R.layout.dashboard_fragment, LAYOUT_DASHBOARDFRAGMENT);
    layoutIds.put(eu.dralania.swp.aota1185.R.layout.developer_mode_fragment, LAYOUT_DEVELOPERMODEFRAGMENT);
    layoutIds.put(eu.dralania.swp.aota1185.R.layout.invite_guest_fragment, LAYOUT_INVITEGUESTFRAGMENT);
    layoutIds.put(eu.dralania.swp.aota1185.R.layout.menu_fragment, LAYOUT_MENUFRAGMENT);
    layoutIds.put(eu.dralania.swp.aota1185.R.layout.menu_user_item, LAYOUT_MENUUSERITEM);
    layoutIds.put(eu.dralania.swp.aota1185.R.layout.tutorial_fragment, LAYOUT_TUTORIALFRAGMENT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 35 equals the number of `add` calls below. Every call constructs a
    // new instance of each dependency.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(35);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mitanix.base.DataBinderMapperImpl());
    result.add(new com.mitanix.baseapp.DataBinderMapperImpl());
    result.add(new com.mitanix.evmedex.DataBinderMapperImpl());
    result.add(new com.mitanix.component_access.DataBinderMapperImpl());
    result.add(new com.mitanix.component_canteen.DataBinderMapperImpl());
    result.add(new com.mitanix.component_elevators.DataBinderMapperImpl());
    result.add(new com.mitanix.component_event.DataBinderMapperImpl());
    result.add(new com.mitanix.component_forum.DataBinderMapperImpl());
    result.add(new com.mitanix.component_gallery.DataBinderMapperImpl());
    result.add(new com.mitanix.component_invite.DataBinderMapperImpl());
    result.add(new com.mitanix.component_metrics.DataBinderMapperImpl());
    result.add(new com.mitanix.component_neighbours.DataBinderMapperImpl());
    result.add(new com.mitanix.component_parking.DataBinderMapperImpl());
    result.add(new com.mitanix.component_poll.DataBinderMapperImpl());
    result.add(new com.mitanix.component_public_transport.DataBinderMapperImpl());
    result.add(new com.mitanix.component_reservation.DataBinderMapperImpl());
    result.add(new com.mitanix.component_settings.DataBinderMapperImpl());
    result.add(new com.mitanix.component_survey.DataBinderMapperImpl());
    result.add(new com.mitanix.component_what_now.DataBinderMapperImpl());
    result.add(new com.mitanix.feature_about.DataBinderMapperImpl());
    result.add(new com.mitanix.feature_access.DataBinderMapperImpl());
    result.add(new com.mitanix.feature_auth.DataBinderMapperImpl());
    result.add(new com.mitanix.feature_canteen.DataBinderMapperImpl());
    result.add(new com.mitanix.feature_dashboard.DataBinderMapperImpl());
    result.add(new com.mitanix.feature_event.DataBinderMapperImpl());
    result.add(new com.mitanix.feature_forum.DataBinderMapperImpl());
    result.add(new com.mitanix.feature_invite.DataBinderMapperImpl());
    result.add(new com.mitanix.feature_metrics.DataBinderMapperImpl());
    result.add(new com.mitanix.feature_neighbours.DataBinderMapperImpl());
    result.add(new com.mitanix.feature_profile.DataBinderMapperImpl());
    result.add(new com.mitanix.feature_report.DataBinderMapperImpl());
    result.add(new com.mitanix.feature_reservation.DataBinderMapperImpl());
    // The survey and tutorial feature mappers are included here. Each of them returns its own
    // dependency list as well.
    result.add(new com.mitanix.feature_survey.DataBinderMapperImpl());
    result.add(new com.mitanix.feature_tutorial.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // 0 means the id is not one of the seven app layouts, and the method then falls through to
    // return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is fetched only after the id is known to be registered. A null tag throws at once.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The binding class is picked by the case, not by the layout's name: menu_fragment binds
      // MenuActivityBindingImpl.
      switch(localizedLayoutId) {
        case  LAYOUT_APPACTIVITY: {
          // A registered layout whose tag differs from this exact string throws
          // `IllegalArgumentException`; it does not return null.
          if ("layout/app_activity_0".equals(tag)) {
            // This is the only binding named with its full package, in
            // `com.mitanix.swp.databinding`. The others are imported.
            return new com.mitanix.swp.databinding.AppActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDFRAGMENT: {
          if ("layout/dashboard_fragment_0".equals(tag)) {
            return new DashboardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVELOPERMODEFRAGMENT: {
          if ("layout/developer_mode_fragment_0".equals(tag)) {
            return new DeveloperModeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for developer_mode_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_INVITEGUESTFRAGMENT: {
          if ("layout/invite_guest_fragment_0".equals(tag)) {
            return new InviteGuestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for invite_guest_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MENUFRAGMENT: {
          if ("layout/menu_fragment_0".equals(tag)) {
            return new MenuActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MENUUSERITEM: {
          if ("layout/menu_user_item_0".equals(tag)) {
            // `MenuUserItemBindingImpl` is imported from `app.ui.databinding`, not
            // `app.databinding2` like most of its neighbours.
            return new MenuUserItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_user_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TUTORIALFRAGMENT: {
          if ("layout/tutorial_fragment_0".equals(tag)) {
            // Same binding class and same expected tag as in the tutorial mapper, but the layout
            // id is keyed from `R.layout.tutorial_fragment` here.
            return new TutorialFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tutorial_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Only unregistered ids reach this line, since each of the seven cases returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty view array gives null.
    if(views == null || views.length == 0) {
      return null;
    }
    // Only `views[0]` is checked, and only for registered ids. In every case the result is null.
    if(layoutIds.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // This guard is needed because a Java `switch` on a null `String` throws
    // `NullPointerException`.
    if (tag == null) {
      return 0;
    }
    // Each case returns the matching `R.layout` id. For example, `"layout/menu_fragment_0"` gives
    // `R.layout.menu_fragment`.
    switch(tag) {
      case "layout/app_activity_0": return eu.dralania.swp.aota1185.R.layout.app_activity;
      case "layout/dashboard_fragment_0": return eu.dralania.swp.aota1185.R.layout.dashboard_fragment;
      case "layout/developer_mode_fragment_0": return eu.dralania.swp.aota1185.R.layout.developer_mode_fragment;
      case "layout/invite_guest_fragment_0": return eu.dralania.swp.aota1185.R.layout.invite_guest_fragment;
      case "layout/menu_fragment_0": return eu.dralania.swp.aota1185.R.layout.menu_fragment;
      case "layout/menu_user_item_0": return eu.dralania.swp.aota1185.R.layout.menu_user_item;
      case "layout/tutorial_fragment_0": return eu.dralania.swp.aota1185.R.layout.tutorial_fragment;
    }
    // Any tag not listed above gives 0.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No `BR` id is named by this mapper; every id gives null.
    return null;
  }
}
