/*
 * Maps the gallery dialog's layout resource to its generated binding class, and maps that layout's
 * root tag back to the resource id. getDataBinder uses layoutIds to turn the incoming resource id
 * into a local constant before checking the view's tag. Any resource id it does not know returns
 * null, which lets the data binding library ask another mapper instead. collectDependencies adds
 * only the library's base adapters mapper.
 */
package com.mitanix.component_gallery;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import databinding.FragmentGalleryDialogBindingImpl;

/**
 * Mapper for the gallery module: the full screen gallery dialog's layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTGALLERYDIALOG = 1;

  /**
   * Holds one entry. SparseIntArray.get returns 0 for a key it does not hold, so 0 means "not this
   * module's layout", and the local constants start at 1.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(eu.dralania.swp.aota1185.R.layout.fragment_gallery_dialog, LAYOUT_FRAGMENTGALLERYDIALOG);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, an id from another module gives 0, fails the > 0 test and falls through to
    // return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A bound layout's root always carries a tag, so a missing tag is rejected before the
      // switch.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_FRAGMENTGALLERYDIALOG: {
          if ("layout/fragment_gallery_dialog_0".equals(tag)) {
            return new FragmentGalleryDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gallery_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Only a single root view is mapped here, so the array form always returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  /**
   * This is the reverse of getDataBinder's tag check: the one known tag gives the resource id, and
   * any other tag, null included, gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    return "layout/fragment_gallery_dialog_0".equals(tag) ? eu.dralania.swp.aota1185.R.layout.fragment_gallery_dialog : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
