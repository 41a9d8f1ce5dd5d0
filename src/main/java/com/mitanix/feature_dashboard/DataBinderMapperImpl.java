/*
 * Resolves seven dashboard layouts to their generated binding classes. getDataBinder maps a layout
 * id to a local index 1 to 7 through dashboardLayoutIds, checks the root view's tag against the
 * one expected string for that index and constructs the binding. getLayoutId maps the same tag
 * strings back to layout ids. Layouts outside the seven give null or 0, which leaves them to other
 * mappers such as the 21 from collectDependencies. The static table, the switch cases and the
 * getLayoutId checks must stay in step when a layout is added.
 */
package com.mitanix.feature_dashboard;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import com.mitanix.feature_dashboard.R;

import app.databinding.AboutMainboardFragmentBinding;
import app.databinding.AgendaFragmentBinding;
import app.databinding.ContentBlockDetailBindingImpl;
import app.databinding.DashboardBindingImpl;
import app.databinding.PollItemBindingImpl;
import app.databinding.PublicTransportBindingImpl;
import app.databinding.MainboardBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

  // Maps layout resource ids to the local binding index used below.
  private static final SparseIntArray dashboardLayoutIds = new SparseIntArray(7);

  static {
    // Each index must be above 0 and match a switch case in getDataBinder; index 0 cannot be used
    // because SparseIntArray.get returns 0 for a missing key.
    dashboardLayoutIds.put(R.layout.fragment_about_mainboard, 1);
    dashboardLayoutIds.put(R.layout.fragment_agenda, 2);
    dashboardLayoutIds.put(R.layout.fragment_content_block_detail, 3);
    dashboardLayoutIds.put(R.layout.dashboard_fragment, 4);
    dashboardLayoutIds.put(R.layout.item_poll, 5);
    dashboardLayoutIds.put(R.layout.item_widget_public_transport, 6);
    dashboardLayoutIds.put(R.layout.fragment_mainboard, 7);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 21 equals the number of mappers added below, so the list never resizes; a fresh
    // list and fresh mapper instances are created on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(21);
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
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, R.layout.dashboard_fragment yields 4, while an id from another module yields 0
    // and goes straight to the null return.
    int localizedLayoutId = dashboardLayoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A layout that is listed but inflated without a root tag fails here with a RuntimeException
      // and is not passed on to another mapper.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string; any other non-null tag, such as one from a
      // different layout, throws IllegalArgumentException naming the expected layout and the tag
      // received.
      switch(localizedLayoutId) {
        case  1: {
          if("layout/about_mainboard_fragment_0".equals(tag)) {
            return new AboutMainboardFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for about_mainboard_fragment is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/agenda_fragment_0".equals(tag)) {
            return new AgendaFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for agenda_fragment is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/content_block_detail_fragment_0".equals(tag)) {
            return new ContentBlockDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for content_block_detail_fragment is invalid. Received: " + tag);
        }
        // Index 4 builds DashboardBindingImpl only when the tag is "layout/dashboard_fragment_0".
        case  4: {
          if("layout/dashboard_fragment_0".equals(tag)) {
            return new DashboardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_fragment is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/item_poll_0".equals(tag)) {
            return new PollItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_poll is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/item_widget_public_transport_0".equals(tag)) {
            return new PublicTransportBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_widget_public_transport is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/mainboard_fragment_0".equals(tag)) {
            return new MainboardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mainboard_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unlisted layout ids, since each listed index returns or throws inside the
    // switch.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup, so views[0] below is never out of range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = dashboardLayoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Known and unknown layouts alike end here with null; this overload never constructs a
    // binding.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The root tag names the layout; unknown tags give 0.
    if ("layout/about_mainboard_fragment_0".equals(tag)) return R.layout.fragment_about_mainboard;
    if ("layout/agenda_fragment_0".equals(tag)) return R.layout.fragment_agenda;
    if ("layout/content_block_detail_fragment_0".equals(tag)) return R.layout.fragment_content_block_detail;
    if ("layout/dashboard_fragment_0".equals(tag)) return R.layout.dashboard_fragment;
    if ("layout/item_poll_0".equals(tag)) return R.layout.item_poll;
    if ("layout/item_widget_public_transport_0".equals(tag)) return R.layout.item_widget_public_transport;
    if ("layout/mainboard_fragment_0".equals(tag)) return R.layout.fragment_mainboard;
    // Because the literal is the receiver of equals, a null tag matches nothing and falls through
    // to this 0 without a NullPointerException.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // This mapper names no BR ids, so every local id converts to null.
    return null;
  }
}
