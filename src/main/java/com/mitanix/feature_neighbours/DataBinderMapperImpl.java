/*
 * Resolves the three neighbours layouts to their bindings in both directions. getDataBinder picks
 * a binding only when the layout id and the view tag agree. getLayoutId maps each tag to its
 * layout id. Layouts of other modules are left to the three mappers from collectDependencies.
 */
package com.mitanix.feature_neighbours;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.ui.databinding.TabsPagerBindingImpl;
import com.mitanix.feature_neighbours.databinding.FragmentNeighbourDetailBinding;
import com.mitanix.feature_neighbours.databinding.FragmentNeighbourListBinding;
import eu.dralania.swp.aota1185.R;

/**
 * Mapper of the feature_neighbours module: its three binding layouts (the location tabs, one location's companies,
 * a company) under the layout ids its fragments inflate, and the base modules' mappers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Object tag = view.getTag();
    // The id and the tag must both match. A known id with the wrong tag falls through to null
    // instead of throwing. For example, R.layout.neighbourLists with the tag
    // layout/neighbour_list_fragment_0 gives null.
    if (layoutId == R.layout.neighbourLists && "layout/neighbour_lists_fragment_0".equals(tag)) return new TabsPagerBindingImpl(component, view);
    if (layoutId == R.layout.fragmentNeighbourList && "layout/neighbour_list_fragment_0".equals(tag)) return new FragmentNeighbourListBinding(component, view);
    if (layoutId == R.layout.fragmentNeighbourDetail && "layout/neighbour_detail_fragment_0".equals(tag)) return new FragmentNeighbourDetailBinding(component, view);
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of these layouts binds several root views, so the array form always gives null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The inverse of getDataBinder: the same three tags give the same three ids, and an unknown
    // tag gives 0.
    if ("layout/neighbour_lists_fragment_0".equals(tag)) return R.layout.neighbourLists;
    if ("layout/neighbour_list_fragment_0".equals(tag)) return R.layout.fragmentNeighbourList;
    if ("layout/neighbour_detail_fragment_0".equals(tag)) return R.layout.fragmentNeighbourDetail;
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mitanix.base.DataBinderMapperImpl());
    result.add(new com.mitanix.baseapp.DataBinderMapperImpl());
    return result;
  }
}
