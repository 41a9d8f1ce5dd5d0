/*
 * Resolves the two canteen layouts to their generated binding classes and returns null for every
 * other layout. getDataBinder turns a layout id into a local index through canteenLayoutIds,
 * checks the root view's tag and builds the binding. getLayoutId goes the other way, from tag to
 * layout id. collectDependencies lists five module mappers whose layouts this class does not
 * cover.
 */
package com.mitanix.feature_canteen;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import canteenlayout.CanteenDataBindingIds;

import canteenbinding.CanteenDetailFragmentBinding;
import canteenbinding.CanteenListFragmentBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  // Maps layout resource ids to the local binding index used below.
  private static final SparseIntArray canteenLayoutIds = new SparseIntArray(2);

  static {
    canteenLayoutIds.put(CanteenDataBindingIds.canteenDetailFragment, 1);
    canteenLayoutIds.put(CanteenDataBindingIds.canteenListFragment, 2);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on each call, and its capacity of 5 matches the five mappers added, so
    // it never grows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mitanix.base.DataBinderMapperImpl());
    result.add(new com.mitanix.baseapp.DataBinderMapperImpl());
    result.add(new com.mitanix.component_canteen.DataBinderMapperImpl());
    result.add(new com.mitanix.component_gallery.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A layout id not put in the static block gives 0 here, so the method returns null instead of
    // throwing and leaves the layout to another mapper.
    int localizedLayoutId = canteenLayoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // For example, CanteenDataBindingIds.canteenListFragment maps to 2, and the root tag must
      // then be exactly "layout/canteen_list_fragment_0" or an IllegalArgumentException is thrown.
      switch(localizedLayoutId) {
        case  1: {
          if("layout/canteen_detail_fragment_0".equals(tag)) {
            return new CanteenDetailFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for canteen_detail_fragment is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/canteen_list_fragment_0".equals(tag)) {
            return new CanteenListFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for canteen_list_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Returns null on every path; for a known layout its only effect is to throw when the first
    // view has no tag.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = canteenLayoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The root tag names the layout; unknown tags give 0.
    if ("layout/canteen_detail_fragment_0".equals(tag)) return CanteenDataBindingIds.canteenDetailFragment;
    if ("layout/canteen_list_fragment_0".equals(tag)) return CanteenDataBindingIds.canteenListFragment;
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
