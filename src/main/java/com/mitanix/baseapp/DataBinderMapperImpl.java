/*
 * Maps data binding layout resource ids to the binding classes of four layouts. getDataBinder
 * turns a resource id into a small local number through INTERNAL_LAYOUT_ID_LOOKUP, checks the root
 * view's tag against the expected "layout/<name>_0" string and builds the matching binding.
 * getLayoutId maps those same tags back to resource ids. collectDependencies returns the library
 * modules' mappers, which cover the layouts and BR ids not listed here.
 */
package com.mitanix.baseapp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.databinding.MenuFragmentBindingImpl;
import app.ui.databinding.MenuUserItemBindingImpl;
import app.ui.databinding.TabsPagerBindingImpl;
import app.forum.databinding.ForumListFragmentBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Mapper for the baseapp module's binding layouts: the menu screen of BaseSwpMenuFragment and the
 * user row it includes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not one of this mapper's.
   */
  private static final int LAYOUT_FRAGMENTMENU = 1;

  private static final int LAYOUT_MENUUSERITEM = 2;

  private static final int LAYOUT_FRAGMENTFORUMLISTS = 3;

  // The stream's list page, until the forum module's mapper (which binds it too) joins the build.
  private static final int LAYOUT_FORUMLISTFRAGMENT = 4;

  /**
   * Keys are layout resource ids and values the local numbers above; the capacity of 4 matches the
   * four put calls.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.dralania.swp.aota1185.R.layout.fragmentMenu, LAYOUT_FRAGMENTMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.dralania.swp.aota1185.R.layout.menu_user_item, LAYOUT_MENUUSERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.dralania.swp.aota1185.R.layout.fragment_forum_lists, LAYOUT_FRAGMENTFORUMLISTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.dralania.swp.aota1185.R.layout.forum_list_fragment, LAYOUT_FORUMLISTFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id gives 0, fails the > 0 test and ends in the null return at the bottom.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A data binding root carries a tag naming its layout and variant; without one the view
      // cannot be matched, so it fails at once.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTMENU: {
          // A root tagged "layout/fragment_menu_0" becomes a MenuFragmentBindingImpl; any other
          // tag on this layout throws below.
          if ("layout/fragment_menu_0".equals(tag)) {
            return new MenuFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_MENUUSERITEM: {
          if ("layout/menu_user_item_0".equals(tag)) {
            return new MenuUserItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_user_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORUMLISTS: {
          if ("layout/fragment_forum_lists_0".equals(tag)) {
            // This layout's binding class is TabsPagerBindingImpl, while the tag check still uses
            // the layout's own name.
            return new TabsPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_forum_lists is invalid. Received: " + tag);
        }
        case  LAYOUT_FORUMLISTFRAGMENT: {
          if ("layout/forum_list_fragment_0".equals(tag)) {
            return new ForumListFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for forum_list_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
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
    // A null tag gives 0, the same result as an unknown tag at the end.
    if (tag == null) {
      return 0;
    }
    switch(tag) {
      case "layout/fragment_menu_0": return eu.dralania.swp.aota1185.R.layout.fragmentMenu;
      case "layout/menu_user_item_0": return eu.dralania.swp.aota1185.R.layout.menu_user_item;
      case "layout/fragment_forum_lists_0": return eu.dralania.swp.aota1185.R.layout.fragment_forum_lists;
      case "layout/forum_list_fragment_0": return eu.dralania.swp.aota1185.R.layout.forum_list_fragment;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only the viewModel variable is named by this mapper; any other id gives null.
    return localId == com.mitanix.base.BR.viewModel ? "viewModel" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added: the androidx base adapters' one and the
    // com.mitanix.base module's one.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mitanix.base.DataBinderMapperImpl());
    return result;
  }
}
