/*
 * Maps four invite-module layouts to generated binding classes and names five mappers for every
 * other layout. getDataBinder looks up an index 1 to 4 in inviteLayoutIds, requires the root view
 * to carry a tag and builds the binding only when the tag is the single string paired with that
 * index. getLayoutId turns those tag strings back into layout ids. Of the BR ids, only viewModel
 * is converted to a name.
 */
package com.mitanix.feature_invite;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import feature.invite.databinding.GuestItemBinding;
import feature.invite.databinding.InviteFinishedBinding;
import feature.invite.databinding.InviteGuestBinding;
import feature.invite.databinding.InviteGuestBinding2;

/**
 * Binding lookup for the invite module's four layouts, one of which is a list item view rather
 * than fragments.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  // Maps layout resource ids to the local binding index used below.
  private static final SparseIntArray inviteLayoutIds = new SparseIntArray(4);

  static {
    // Indexes 1 to 4 must match the switch cases; 0 stays unused because SparseIntArray.get
    // returns it for a missing key.
    inviteLayoutIds.put(eu.dralania.swp.aota1185.R.layout.add_guest_fragment, 1);
    inviteLayoutIds.put(eu.dralania.swp.aota1185.R.layout.guest_list_item_view, 2);
    inviteLayoutIds.put(eu.dralania.swp.aota1185.R.layout.invite_guest_finished_fragment, 3);
    inviteLayoutIds.put(eu.dralania.swp.aota1185.R.layout.invite_guest_fragment, 4);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 5 equals the five mappers added, and a new list is built on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mitanix.base.DataBinderMapperImpl());
    result.add(new com.mitanix.baseapp.DataBinderMapperImpl());
    result.add(new com.mitanix.component_invite.DataBinderMapperImpl());
    result.add(new com.mitanix.component_settings.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A layout id absent from inviteLayoutIds gives 0, so other modules' layouts return null
    // without any tag check.
    int localizedLayoutId = inviteLayoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // For example, R.layout.guest_list_item_view gives 2, and only the tag
      // "layout/guest_list_item_view_0" returns a GuestItemBinding; a different tag throws
      // IllegalArgumentException with the received tag in the message.
      switch(localizedLayoutId) {
        case  1: {
          // Index 1 builds InviteGuestBinding, while index 4 builds the separate class
          // InviteGuestBinding2.
          if("layout/add_guest_fragment_0".equals(tag)) {
            return new InviteGuestBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for add_guest_fragment is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/guest_list_item_view_0".equals(tag)) {
            return new GuestItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for guest_list_item_view is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/invite_guest_finished_fragment_0".equals(tag)) {
            return new InviteFinishedBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for invite_guest_finished_fragment is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/invite_guest_fragment_0".equals(tag)) {
            return new InviteGuestBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for invite_guest_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Returns null early so views[0] is never read from an empty or null array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = inviteLayoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No binding is ever built here; a listed layout whose first view lacks a tag throws, and
    // everything else returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null must be handled before the String switch, which would throw NullPointerException on it.
    if (tag == null) {
      return 0;
    }
    switch(tag) {
      case "layout/add_guest_fragment_0": return eu.dralania.swp.aota1185.R.layout.add_guest_fragment;
      case "layout/guest_list_item_view_0": return eu.dralania.swp.aota1185.R.layout.guest_list_item_view;
      case "layout/invite_guest_finished_fragment_0": return eu.dralania.swp.aota1185.R.layout.invite_guest_finished_fragment;
      case "layout/invite_guest_fragment_0": return eu.dralania.swp.aota1185.R.layout.invite_guest_fragment;
    }
    // Any unmatched tag gives 0, meaning this mapper does not know the layout.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only the BR.viewModel id from com.mitanix.base gives "viewModel"; all other ids give null.
    return localId == com.mitanix.base.BR.viewModel ? "viewModel" : null;
  }
}
