/*
 * Maps this module's single access_fragment layout to AccessFragmentBinding and reports four
 * mappers as dependencies. The key used in layoutIds and the value returned by getLayoutId are
 * both FeatureAccessBR.access_fragment, so the two methods agree only while that one constant is
 * used in each place. A view's tag must equal "layout/access_fragment_0" for a binding to be
 * built.
 */
package com.mitanix.feature_access;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.List;

import we.FeatureAccessBR;

import xe.AccessFragmentBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The code starts at 1 because a miss in SparseIntArray reads as 0.
   */
  private static final int LAYOUT_ACCESSFRAGMENT = 1;

  private static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(FeatureAccessBR.access_fragment, LAYOUT_ACCESSFRAGMENT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mitanix.base.DataBinderMapperImpl());
    result.add(new com.mitanix.baseapp.DataBinderMapperImpl());
    result.add(new com.mitanix.component_access.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent viewIds, View view, int mLayoutId) {
    int localizedLayoutId = layoutIds.get(mLayoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only one case exists: a mapped id with a wrong tag throws IllegalArgumentException, and
      // unmapped ids skip the switch and return null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACCESSFRAGMENT: {
          if ("layout/access_fragment_0".equals(tag)) {
            return new AccessFragmentBinding(viewIds, view);
          }
          throw new IllegalArgumentException("The tag for access_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent viewIds, View[] views, int mLayoutId) {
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
    // Example: the tag "layout/access_fragment_0" gives FeatureAccessBR.access_fragment, and any
    // other tag, or null, gives 0.
    return "layout/access_fragment_0".equals(tag) ? FeatureAccessBR.access_fragment : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is named, as "_all"; every other id yields null.
    return localId == 0 ? "_all" : null;
  }
}
