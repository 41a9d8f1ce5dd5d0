package com.mitanix.component_elevators;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import eu.dralania.swp.aota1185.R.layout;

import elevators.databinding.ElevatorEditBindingImpl;
import elevators.databinding.ElevatorListBindingImpl;

/**
 * Mapper of the component_elevators module: it binds the elevator list and edit layouts and brings in the base
 * modules' mappers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == layout.fragment_elevator_list || layoutId == layout.fragment_elevator_edit) {
      final Object tag = view.getTag();
      if ("layout/fragment_elevator_list_0".equals(tag)) {
        return new ElevatorListBindingImpl(component, view);
      }
      if ("layout/fragment_elevator_edit_0".equals(tag)) {
        return new ElevatorEditBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for an elevator layout is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/fragment_elevator_list_0".equals(tag)) {
      return layout.fragment_elevator_list;
    }
    return "layout/fragment_elevator_edit_0".equals(tag) ? layout.fragment_elevator_edit : 0;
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
