/*
 * Maps the access card layout to its binding class, by layout id plus the root view's tag, and
 * maps that tag back to the layout id. collectDependencies lists the base modules' mappers to
 * consult for every other layout.
 */
package com.mitanix.component_access;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;
import app.access.databinding.AccessCardBindingImpl;
import eu.dralania.swp.aota1185.R;

/**
 * Mapper of the component_access module: it binds the access card tab's layout and brings in the base modules'
 * mappers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.fragment_access_card) {
      final Object tag = view.getTag();
      // The tag must match exactly; a view of this layout with any other tag throws instead of
      // being bound.
      if ("layout/fragment_access_card_0".equals(tag)) {
        return new AccessCardBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for fragment_access_card is invalid. Received: " + tag);
    }
    // Any other layout gets null here, leaving it to the other mappers.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 means the tag belongs to no layout of this module.
    return "layout/fragment_access_card_0".equals(tag) ? R.layout.fragment_access_card : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mitanix.base.DataBinderMapperImpl());
    result.add(new com.mitanix.baseapp.DataBinderMapperImpl());
    return result;
  }
}
