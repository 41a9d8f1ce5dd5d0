/*
 * Supplies the data binding mapper for a module with an empty layout table, listing three other
 * mappers as dependencies and resolving nothing itself. Every getDataBinder call returns null,
 * getLayoutId returns 0 and convertBrIdToString returns null, whatever the input.
 */
package com.mitanix.component_survey;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final SparseIntArray layoutIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // Each call allocates new mapper instances, with the androidx base adapters mapper first in
    // the list.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mitanix.base.DataBinderMapperImpl());
    result.add(new com.mitanix.baseapp.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent viewIds, View view, int mLayoutId) {
    int localizedLayoutId = layoutIds.get(mLayoutId);
    // SparseIntArray returns 0 for a missing key, so with no entries this branch is skipped and
    // the view's tag is never read.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent viewIds, View[] views, int mLayoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // This is the same lookup as in the single-view overload, done only after the null or empty
    // array guard.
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
    // The module has no binding layouts of its own.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
