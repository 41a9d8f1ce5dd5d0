/*
 * Maps four forum-module layouts to generated binding classes and names six mappers that cover
 * other layouts. getDataBinder translates a layout id to an index 1 to 4 via forumLayoutIds,
 * insists on a root tag and constructs the binding only for the tag string paired with that index.
 * getLayoutId reverses the mapping from tag to layout id. convertBrIdToString knows a single BR
 * id, viewModel.
 */
package com.mitanix.feature_forum;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.forum.databinding.CreateEditForumItemBindingImpl;
import app.forum.databinding.ForumDetailFragmentBinding;
import app.forum.databinding.ForumListFragmentBinding;
import photos.LayoutPhotosBinding;

/**
 * Binding lookup for the forum module's four layouts (with the photos of a form); other layouts are resolved by the mappers
 * in collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  // Maps layout resource ids to the local binding index used below.
  private static final SparseIntArray forumLayoutIds = new SparseIntArray(4);

  static {
    // Indexes 1 to 4 pair with the switch cases below and must stay above 0, the value
    // SparseIntArray.get gives for a missing key.
    forumLayoutIds.put(eu.dralania.swp.aota1185.R.layout.create_edit_forum_item_fragment, 1);
    forumLayoutIds.put(eu.dralania.swp.aota1185.R.layout.forum_detail_fragment, 2);
    forumLayoutIds.put(eu.dralania.swp.aota1185.R.layout.forum_list_fragment, 3);
    forumLayoutIds.put(eu.dralania.swp.aota1185.R.layout.layout_photos, 4);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 6 matches the six mappers added; each call returns a new list with new mapper
    // instances.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mitanix.base.DataBinderMapperImpl());
    result.add(new com.mitanix.baseapp.DataBinderMapperImpl());
    result.add(new com.mitanix.component_forum.DataBinderMapperImpl());
    result.add(new com.mitanix.component_gallery.DataBinderMapperImpl());
    result.add(new com.mitanix.component_settings.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Unlisted layout ids give 0, so the method returns null without reading the tag.
    int localizedLayoutId = forumLayoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A listed layout inflated without a tag throws here, before the switch.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // For example, R.layout.layout_photos gives 4; a tag of "layout/layout_photos_0" returns a
      // LayoutPhotosBinding, and any other tag throws IllegalArgumentException naming
      // layout_photos.
      switch(localizedLayoutId) {
        case  1: {
          if("layout/create_edit_forum_item_fragment_0".equals(tag)) {
            return new CreateEditForumItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for create_edit_forum_item_fragment is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/forum_detail_fragment_0".equals(tag)) {
            return new ForumDetailFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for forum_detail_fragment is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/forum_list_fragment_0".equals(tag)) {
            return new ForumListFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for forum_list_fragment is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/layout_photos_0".equals(tag)) {
            return new LayoutPhotosBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_photos is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unlisted layouts, because each case above returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Guards views[0] below against a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = forumLayoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // This overload returns null on every path; its only effect is the missing-tag exception for a
    // listed layout.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A switch on a null String throws NullPointerException, so null is mapped to 0 first.
    if (tag == null) {
      return 0;
    }
    switch(tag) {
      case "layout/create_edit_forum_item_fragment_0": return eu.dralania.swp.aota1185.R.layout.create_edit_forum_item_fragment;
      case "layout/forum_detail_fragment_0": return eu.dralania.swp.aota1185.R.layout.forum_detail_fragment;
      case "layout/forum_list_fragment_0": return eu.dralania.swp.aota1185.R.layout.forum_list_fragment;
      case "layout/layout_photos_0": return eu.dralania.swp.aota1185.R.layout.layout_photos;
    }
    // Tags not matched by any case, including those of other modules, reach this 0.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Compares against the BR id from com.mitanix.base; only that id gives "viewModel", and every
    // other id gives null.
    return localId == com.mitanix.base.BR.viewModel ? "viewModel" : null;
  }
}
