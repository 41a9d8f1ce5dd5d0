/*
 * Resolves layout ids and view tags to the metrics detail binding. getDataBinder builds
 * MetricsDetailBindingImpl when the view's tag names the metrics_detail_fragment layout.
 * getLayoutId maps that tag back to its id. collectDependencies lists the three other mappers,
 * which cover the layouts this one does not.
 */
package com.mitanix.feature_metrics;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import eu.dralania.swp.aota1185.R;
import metrics.databinding.MetricsDetailBindingImpl;

/**
 * Mapper of the feature_metrics module, as the data binding compiler writes it: the metrics detail layout, and
 * the base modules' mappers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // R.layout.inflate and R.layout.metrics_detail_fragment both lead to the same tag check.
    if (layoutId == R.layout.inflate || layoutId == R.layout.metrics_detail_fragment) {
      if ("layout/metrics_detail_fragment_0".equals(view.getTag())) {
        return new MetricsDetailBindingImpl(component, view);
      }
      // A view requested under one of these ids but tagged otherwise throws here instead of giving
      // null.
      throw new IllegalArgumentException("The tag for metrics_detail_fragment is invalid. Received: " + view.getTag());
    }
    // Any other layout id gets null from this mapper.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout here binds several root views, so the array form always gives null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Only this one tag maps back, and always to metrics_detail_fragment, never to
    // R.layout.inflate. Any other tag gives 0.
    return "layout/metrics_detail_fragment_0".equals(tag) ? R.layout.metrics_detail_fragment : 0;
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
