/*
 * Chooses the binding class for the profile screens from a view's root tag, and resolves those
 * tags back to layout resource ids. getDataBinder first checks that the layout id is registered in
 * profileLayoutIds, then picks the class by tag; the View[] overload and convertBrIdToString
 * return null. collectDependencies lists three other mappers so that layouts this one returns null
 * for can be resolved by them.
 */
package com.mitanix.feature_profile;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import eu.dralania.swp.aota1185.R.layout;

import app.profile.databinding.EditMyProfileBindingImpl;
import app.profile.databinding.MyInvitationListBindingImpl;
import app.profile.databinding.MyProfileBindingImpl;
import app.profile.databinding.ProfileBindingImpl;
import app.profile.databinding.NotificationConfigBinding;

/**
 * Mapper of the feature_profile module, as the data binding compiler writes it for a module with no binding
 * layouts of its own: it binds nothing and brings in the base modules' mappers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are layout resource ids and the value only marks membership, since SparseIntArray.get
   * returns 0 for an absent key and the stored values are 1 to 5. The capacity of 3 is just an
   * initial size; the array grows to hold the five entries.
   */
  private static final SparseIntArray profileLayoutIds = new SparseIntArray(3);

  static {
    profileLayoutIds.put(layout.fragment_my_profile, 1);
    profileLayoutIds.put(layout.fragmentEditMyProfile, 2);
    profileLayoutIds.put(layout.profile, 3);
    profileLayoutIds.put(layout.contentLayout, 4);
    profileLayoutIds.put(layout.fragment_my_invitation_list, 5);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = profileLayoutIds.get(layoutId);
    // The registered layout id only gates entry; the branch taken depends on the tag alone, so a
    // registered layout whose tag is not one of the five listed throws below.
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if ("layout/fragment_my_profile_0".equals(tag)) {
        return new MyProfileBindingImpl(component, view);
      }
      if ("layout/fragment_edit_my_profile_0".equals(tag)) {
        return new EditMyProfileBindingImpl(component, view);
      }
      if ("layout/profile_0".equals(tag)) {
        return new ProfileBindingImpl(component, view);
      }
      if ("layout/fragment_notification_config_0".equals(tag)) {
        return new NotificationConfigBinding(component, view);
      }
      if ("layout/fragment_my_invitation_list_0".equals(tag)) {
        return new MyInvitationListBindingImpl(component, view);
      }
      // A null tag also lands here, since equals(null) is false, and the message then shows
      // "null".
      throw new IllegalArgumentException("The tag for a profile layout is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/fragment_my_profile_0".equals(tag)) {
      return layout.fragment_my_profile;
    }
    if ("layout/profile_0".equals(tag)) {
      return layout.profile;
    }
    if ("layout/fragment_notification_config_0".equals(tag)) {
      return layout.fragment_notification_config;
    }
    if ("layout/fragment_my_invitation_list_0".equals(tag)) {
      return layout.fragment_my_invitation_list;
    }
    // Any other tag, null included, yields 0.
    return "layout/fragment_edit_my_profile_0".equals(tag) ? layout.fragment_edit_my_profile : 0;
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
