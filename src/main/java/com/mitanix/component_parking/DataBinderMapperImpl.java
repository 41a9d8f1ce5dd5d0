/*
 * Maps the parking tab's layout resource to ParkingBinding and maps that layout's root tag back to
 * the resource id. It compares the resource id directly, with no lookup table. collectDependencies
 * adds the library's base adapters mapper and the two base modules' mappers, in that order.
 */
package com.mitanix.component_parking;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import eu.dralania.swp.aota1185.R.layout;

import ui.binding.parking.ParkingBinding;

/**
 * Mapper of the component_parking module: it binds the parking tab's layout and brings in the base modules' mappers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Any other resource id returns null, which leaves the layout to another mapper.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == layout.fragment_parking) {
      final Object tag = view.getTag();
      // A null tag fails this equals test as well, so it ends in the IllegalArgumentException with
      // "Received: null".
      if ("layout/fragment_parking_0".equals(tag)) {
        return new ParkingBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for fragment_parking is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  /**
   * Any tag other than the one for this layout returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    return "layout/fragment_parking_0".equals(tag) ? layout.fragment_parking : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mitanix.base.DataBinderMapperImpl());
    result.add(new com.mitanix.baseapp.DataBinderMapperImpl());
    return result;
  }
}
