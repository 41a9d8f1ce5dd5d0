/*
 * Resolves nine fragment layouts of this module to their binding classes and back. getDataBinder
 * turns a layout id into a local code through layoutIds, checks the root view's tag against the
 * exact string for that layout and constructs the matching binding; getLayoutId maps that same tag
 * string back to the layout id. The layout ids, local codes, switch cases and tag strings must
 * stay consistent in all three places. Six other mappers are reported as dependencies, and ids
 * this module does not map give null or 0.
 */
package com.mitanix.feature_about;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.List;

import eu.dralania.swp.aota1185.R;

import app.about.databinding.AboutAppFragmentBinding;
import app.about.databinding.AboutFragmentBinding;
import app.about.databinding.AmenitiesFilterFragmentBinding;
import app.about.databinding.AmenitiesMapBindingImpl;
import app.about.databinding.BuildingInfoBindingImpl;
import app.about.databinding.GuideDetailBinding2;
import app.about.databinding.GuideListBinding;
import app.about.databinding.RetailerDetailBinding;
import app.about.databinding.RetailerListBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean an unmapped layout.
   */
  private static final int LAYOUT_ABOUTAPPFRAGMENT = 1;

  private static final int LAYOUT_ABOUTFRAGMENT = 2;

  private static final int LAYOUT_AMENITIESFILTERFRAGMENT = 3;

  private static final int LAYOUT_AMENITIESMAPFRAGMENT = 4;

  private static final int LAYOUT_BUILDINGINFOFRAGMENT = 5;

  private static final int LAYOUT_GUIDEDETAILFRAGMENT = 6;

  private static final int LAYOUT_GUIDELISTFRAGMENT = 7;

  private static final int LAYOUT_RETAILERDETAILFRAGMENT = 8;

  private static final int LAYOUT_RETAILERLISTFRAGMENT = 9;

  /**
   * Capacity 9 matches the nine entries put in the static block.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(9);

  static {
    // Keys are the layout ids (R.layout), values are the local codes the switch in getDataBinder
    // dispatches on. Each new layout needs an entry here, a constant above and a case below.
    layoutIds.put(R.layout.about_app_fragment, LAYOUT_ABOUTAPPFRAGMENT);
    layoutIds.put(R.layout.about_fragment, LAYOUT_ABOUTFRAGMENT);
    layoutIds.put(R.layout.amenities_filter_fragment, LAYOUT_AMENITIESFILTERFRAGMENT);
    layoutIds.put(R.layout.amenities_map_fragment, LAYOUT_AMENITIESMAPFRAGMENT);
    layoutIds.put(R.layout.building_info_fragment, LAYOUT_BUILDINGINFOFRAGMENT);
    layoutIds.put(R.layout.guide_detail_fragment, LAYOUT_GUIDEDETAILFRAGMENT);
    layoutIds.put(R.layout.guide_list_fragment, LAYOUT_GUIDELISTFRAGMENT);
    layoutIds.put(R.layout.retailer_detail_fragment, LAYOUT_RETAILERDETAILFRAGMENT);
    layoutIds.put(R.layout.retailer_list_fragment, LAYOUT_RETAILERLISTFRAGMENT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 6 matches the six adds; each call creates new mapper instances, and the list names
    // the gallery and settings component mappers alongside the base ones.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mitanix.base.DataBinderMapperImpl());
    result.add(new com.mitanix.baseapp.DataBinderMapperImpl());
    result.add(new com.mitanix.evmedex.DataBinderMapperImpl());
    result.add(new com.mitanix.component_gallery.DataBinderMapperImpl());
    result.add(new com.mitanix.component_settings.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent viewIds, View view, int mLayoutId) {
    // Example: R.layout.guide_list_fragment maps to 7, which selects the GuideListBinding
    // case; an unmapped id gives 0 and ends in null.
    int localizedLayoutId = layoutIds.get(mLayoutId);
    // Only mapped ids touch the view, so an unmapped id returns null even for a null view, while a
    // mapped id needs a non-null view with a tag, or a RuntimeException is thrown.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns or throws, and layoutIds holds only codes 1 to 9, so the final
      // return null is reached only for unmapped ids.
      switch(localizedLayoutId) {
        case  LAYOUT_ABOUTAPPFRAGMENT: {
          // Only the exact tag passes; a view tagged for a different layout throws an
          // IllegalArgumentException that includes the received tag, rather than falling through.
          if ("layout/about_app_fragment_0".equals(tag)) {
            return new AboutAppFragmentBinding(viewIds, view);
          }
          throw new IllegalArgumentException("The tag for about_app_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ABOUTFRAGMENT: {
          // For example, a view tagged "layout/about_fragment_0" and passed with
          // R.layout.about_fragment reaches code 2 and gets an AboutFragmentBinding; the same view
          // passed with R.layout.guide_list_fragment reaches code 7 and throws.
          if ("layout/about_fragment_0".equals(tag)) {
            return new AboutFragmentBinding(viewIds, view);
          }
          throw new IllegalArgumentException("The tag for about_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_AMENITIESFILTERFRAGMENT: {
          if ("layout/amenities_filter_fragment_0".equals(tag)) {
            return new AmenitiesFilterFragmentBinding(viewIds, view);
          }
          throw new IllegalArgumentException("The tag for amenities_filter_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_AMENITIESMAPFRAGMENT: {
          if ("layout/amenities_map_fragment_0".equals(tag)) {
            return new AmenitiesMapBindingImpl(viewIds, view);
          }
          throw new IllegalArgumentException("The tag for amenities_map_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_BUILDINGINFOFRAGMENT: {
          if ("layout/building_info_fragment_0".equals(tag)) {
            return new BuildingInfoBindingImpl(viewIds, view);
          }
          throw new IllegalArgumentException("The tag for building_info_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_GUIDEDETAILFRAGMENT: {
          if ("layout/guide_detail_fragment_0".equals(tag)) {
            return new GuideDetailBinding2(viewIds, view);
          }
          throw new IllegalArgumentException("The tag for guide_detail_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_GUIDELISTFRAGMENT: {
          if ("layout/guide_list_fragment_0".equals(tag)) {
            return new GuideListBinding(viewIds, view);
          }
          throw new IllegalArgumentException("The tag for guide_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_RETAILERDETAILFRAGMENT: {
          if ("layout/retailer_detail_fragment_0".equals(tag)) {
            return new RetailerDetailBinding(viewIds, view);
          }
          throw new IllegalArgumentException("The tag for retailer_detail_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_RETAILERLISTFRAGMENT: {
          if ("layout/retailer_list_fragment_0".equals(tag)) {
            return new RetailerListBinding(viewIds, view);
          }
          throw new IllegalArgumentException("The tag for retailer_list_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent viewIds, View[] views, int mLayoutId) {
    // A null or empty array returns null before any index is read; otherwise only the first view's
    // tag is checked, and a mapped id still ends in null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(mLayoutId);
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
    if ("layout/about_app_fragment_0".equals(tag)) return R.layout.about_app_fragment;
    // The checks run in order and stop at the first match; a null tag matches none, because equals
    // on a literal returns false for null.
    if ("layout/about_fragment_0".equals(tag)) return R.layout.about_fragment;
    if ("layout/amenities_filter_fragment_0".equals(tag)) return R.layout.amenities_filter_fragment;
    if ("layout/amenities_map_fragment_0".equals(tag)) return R.layout.amenities_map_fragment;
    if ("layout/building_info_fragment_0".equals(tag)) return R.layout.building_info_fragment;
    if ("layout/guide_detail_fragment_0".equals(tag)) return R.layout.guide_detail_fragment;
    if ("layout/guide_list_fragment_0".equals(tag)) return R.layout.guide_list_fragment;
    if ("layout/retailer_detail_fragment_0".equals(tag)) return R.layout.retailer_detail_fragment;
    if ("layout/retailer_list_fragment_0".equals(tag)) return R.layout.retailer_list_fragment;
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // This mapper translates no binding variable ids, so any id returns null.
    return null;
  }
}
