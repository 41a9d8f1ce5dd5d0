/*
 * Creates the binding for the two facility report layouts, the report form and its success screen,
 * and maps their tags back to layout resource ids. getDataBinder translates the layout resource id
 * through layoutIds to a local constant and, in the switch on that constant, requires the view's
 * tag to be that layout's root tag. Layouts it does not know yield null, and the View[] overload
 * and convertBrIdToString return null.
 */
package com.mitanix.feature_report;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import databinding.CreateReportBindingImpl;
import databinding.CreateReportSuccessBindingImpl;

/**
 * Mapper for the facility report module.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTCREATEREPORTSUCCESS = 1;

  private static final int LAYOUT_REPORTCREATE = 2;

  /**
   * Maps a layout resource id to a local constant; an absent key reads as 0, which no constant
   * uses.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    layoutIds.put(eu.dralania.swp.aota1185.R.layout.fragment_create_report_success, LAYOUT_FRAGMENTCREATEREPORTSUCCESS);
    layoutIds.put(eu.dralania.swp.aota1185.R.layout.report_create, LAYOUT_REPORTCREATE);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mitanix.component_gallery.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view of a known layout that has no tag is rejected before the switch.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_FRAGMENTCREATEREPORTSUCCESS: {
          if ("layout/fragment_create_report_success_0".equals(tag)) {
            return new CreateReportSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_report_success is invalid. Received: " + tag);
        }
        case LAYOUT_REPORTCREATE: {
          // The tag must match exactly: a report_create view tagged "layout/report_create_1" falls
          // to the throw below.
          if ("layout/report_create_0".equals(tag)) {
            return new CreateReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for report_create is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverse lookup of the same two tags; any other tag, null included, gives 0.
    return "layout/fragment_create_report_success_0".equals(tag) ? eu.dralania.swp.aota1185.R.layout.fragment_create_report_success : "layout/report_create_0".equals(tag) ? eu.dralania.swp.aota1185.R.layout.report_create : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
