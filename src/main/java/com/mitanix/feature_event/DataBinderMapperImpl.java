/*
 * Resolves four event-module layouts to generated binding classes and lists five mappers for the
 * rest. getDataBinder looks the layout id up in eventLayoutIds, requires a non-null root tag and
 * builds the binding only when the tag equals the one string for that index. getLayoutId turns the
 * same tag strings into layout ids, and every unmatched tag gives 0.
 */
package com.mitanix.feature_event;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import eu.dralania.swp.aota1185.R.layout;

import app.ui.binding.EventDetailBinding;
import app.ui.binding.OfflineScreenBinding;
import app.ui.databinding.TabsPagerBindingImpl;
import appbarbinding.AppbarCollapsingGalleryDetailBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  // Maps layout resource ids to the local binding index used below.
  private static final SparseIntArray eventLayoutIds = new SparseIntArray(4);

  static {
    // Indexes 1 to 4 line up with the switch cases in getDataBinder and stay above 0, which
    // SparseIntArray.get returns for a missing key.
    eventLayoutIds.put(layout.fragmentEventDetail, 1);
    eventLayoutIds.put(layout.fragmentEventList, 2);
    eventLayoutIds.put(layout.eventLists, 3);
    eventLayoutIds.put(layout.appbar_collapsing_gallery_detail, 4);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 5 matches the five mappers added, so the list does not grow; the returned list is
    // new on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mitanix.base.DataBinderMapperImpl());
    result.add(new com.mitanix.baseapp.DataBinderMapperImpl());
    result.add(new com.mitanix.component_event.DataBinderMapperImpl());
    result.add(new com.mitanix.component_gallery.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An id missing from eventLayoutIds gives 0, which skips the tag checks and returns null.
    int localizedLayoutId = eventLayoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // For example, layout.eventLists gives 3, and only the tag "layout/event_lists_fragment_0"
      // yields a TabsPagerBindingImpl; any other tag throws IllegalArgumentException.
      switch(localizedLayoutId) {
        case  1: {
          if("layout/event_detail_fragment_0".equals(tag)) {
            return new EventDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for event_detail_fragment is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/event_list_fragment_0".equals(tag)) {
            return new OfflineScreenBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for event_list_fragment is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/event_lists_fragment_0".equals(tag)) {
            return new TabsPagerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for event_lists_fragment is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/appbar_collapsing_gallery_detail_0".equals(tag)) {
            return new AppbarCollapsingGalleryDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for appbar_collapsing_gallery_detail is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Null or empty input returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = eventLayoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path returns null, so this overload only checks that a listed layout's first view is
    // tagged.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Switching on a null String throws NullPointerException, so a null tag is answered with 0
    // before the switch.
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/event_detail_fragment_0": return layout.event_detail_fragment;
      case "layout/event_list_fragment_0": return layout.event_list_fragment;
      case "layout/event_lists_fragment_0": return layout.event_lists_fragment;
      case "layout/appbar_collapsing_gallery_detail_0": return layout.appbar_collapsing_gallery_detail;
      // Tags for layouts of other modules fall to 0 here.
      default: return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No BR ids are known here, so every id converts to null.
    return null;
  }
}
