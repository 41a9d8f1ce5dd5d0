/*
 * Picks the data-binding class for three tutorial layouts, using the same two-way lookup as the
 * other mappers. Layout ids come from `TutorialLayoutIds` constants rather than an `R` class.
 * `getDataBinder` turns the id into a local case number through `layoutIds`, checks the root
 * view's tag, and builds the binding. `getLayoutId` maps the tag strings back to those same
 * constants. Unlike the survey mapper, `convertBrIdToString` returns names for two `BR` ids.
 */
package com.mitanix.feature_tutorial;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import tutoriallayouts.TutorialLayoutIds;

import tutorialbindings.NewTutorialFragmentBinding;
import tutorialbindings.ThemedTutorialItemBinding;
import app.databinding2.TutorialFragmentBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1, since a missing key in `SparseIntArray` reads as 0.
   */
  private static final int LAYOUT_NEWTUTORIALFRAGMENT = 1;

  private static final int LAYOUT_THEMEDTUTORIALITEM = 2;

  private static final int LAYOUT_TUTORIALFRAGMENT = 3;

  /**
   * Capacity 3 matches the three entries registered below.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(3);

  static {
    layoutIds.put(TutorialLayoutIds.NEW_TUTORIAL_FRAGMENT, LAYOUT_NEWTUTORIALFRAGMENT);
    layoutIds.put(TutorialLayoutIds.THEMED_TUTORIAL_ITEM, LAYOUT_THEMEDTUTORIALITEM);
    layoutIds.put(TutorialLayoutIds.TUTORIAL_FRAGMENT, LAYOUT_TUTORIALFRAGMENT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added, which are a subset of the survey mapper's five.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mitanix.base.DataBinderMapperImpl());
    result.add(new com.mitanix.baseapp.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // 0 here means the id is not one of the three `TutorialLayoutIds` constants, and the method
    // then returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A registered layout whose root has no tag fails here instead of in the switch.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_NEWTUTORIALFRAGMENT: {
          if ("layout/new_tutorial_fragment_0".equals(tag)) {
            return new NewTutorialFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for new_tutorial_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_THEMEDTUTORIALITEM: {
          // The expected tag is `"layout/sl_green_tutorial_item_0"`, not a name built from
          // `THEMED_TUTORIAL_ITEM`. `getLayoutId` uses the same string, so the two must be edited
          // together.
          if ("layout/sl_green_tutorial_item_0".equals(tag)) {
            return new ThemedTutorialItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sl_green_tutorial_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TUTORIALFRAGMENT: {
          if ("layout/tutorial_fragment_0".equals(tag)) {
            // The binding comes from `app.databinding2`, the same class the `swp` mapper builds
            // for its own `tutorial_fragment` tag.
            return new TutorialFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tutorial_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Only ids missing from `layoutIds` get here, because every case returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null without looking at the layout id.
    if(views == null || views.length == 0) {
      return null;
    }
    // Only the first view's tag is checked, and only for registered ids. Otherwise the method
    // returns null.
    if(layoutIds.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The root tag names the layout, e.g. "layout/new_tutorial_fragment_0"; unknown tags give 0.
    if ("layout/new_tutorial_fragment_0".equals(tag)) return TutorialLayoutIds.NEW_TUTORIAL_FRAGMENT;
    if ("layout/sl_green_tutorial_item_0".equals(tag)) return TutorialLayoutIds.THEMED_TUTORIAL_ITEM;
    if ("layout/tutorial_fragment_0".equals(tag)) return TutorialLayoutIds.TUTORIAL_FRAGMENT;
    // A null tag also lands here, because each comparison calls `equals` on the string literal.
    return 0;
  }

  /**
   * The id is compared with `viewModel` first and then `_all`. Any other id gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The layouts bind one variable, viewModel; _all stands for every field.
    return localId == com.mitanix.base.BR.viewModel ? "viewModel" : localId == com.mitanix.base.BR._all ? "_all" : null;
  }
}
