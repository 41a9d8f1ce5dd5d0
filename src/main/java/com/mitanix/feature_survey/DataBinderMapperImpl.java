/*
 * Picks the data-binding class for the four survey screen layouts. It has one lookup for each
 * direction: layout id to binding, and root-view tag to layout id. The static `layoutIds` table
 * turns a layout resource id into a small local case number. `getDataBinder` uses that number to
 * choose a branch, and it builds the binding only when the root view's tag matches the expected
 * `"layout/<name>_0"` string. `getLayoutId` goes the other way, from a tag string back to a
 * resource id. `collectDependencies` returns five further mapper instances alongside this one.
 */
package com.mitanix.feature_survey;

import surveybindings.SurveyFinishedFragmentBinding;
import surveybindings.SurveyQuestionFragmentBinding;
import surveybindings.SurveyQuestionnaireFragmentBinding;
import surveybindings.SurveyStartFragmentBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import eu.dralania.swp.aota1185.R;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local case numbers start at 1 because `SparseIntArray.get` returns 0 for a missing key, so 0
   * always means "not one of this mapper's layouts".
   */
  private static final int LAYOUT_SURVEYFINISHEDFRAGMENT = 1;

  private static final int LAYOUT_SURVEYQUESTIONFRAGMENT = 2;

  private static final int LAYOUT_SURVEYQUESTIONNAIREFRAGMENT = 3;

  private static final int LAYOUT_SURVEYSTARTFRAGMENT = 4;

  /**
   * Keys are `R.layout` ids and values are the local case numbers above. The capacity of 4 matches
   * the four `put` calls below.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(4);

  static {
    layoutIds.put(R.layout.survey_finished_fragment, LAYOUT_SURVEYFINISHEDFRAGMENT);
    layoutIds.put(R.layout.survey_question_fragment, LAYOUT_SURVEYQUESTIONFRAGMENT);
    layoutIds.put(R.layout.survey_questionnaire_fragment, LAYOUT_SURVEYQUESTIONNAIREFRAGMENT);
    layoutIds.put(R.layout.survey_start_fragment, LAYOUT_SURVEYSTARTFRAGMENT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 5 equals the number of mappers added below. Each call builds new instances.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mitanix.base.DataBinderMapperImpl());
    result.add(new com.mitanix.baseapp.DataBinderMapperImpl());
    result.add(new com.mitanix.component_gallery.DataBinderMapperImpl());
    result.add(new com.mitanix.component_survey.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layout id yields 0, which skips the whole block and returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for registered layouts. A null tag throws before any binding is
      // built.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_SURVEYFINISHEDFRAGMENT: {
          // The match must be exact, so a known layout whose root carries any other tag throws
          // `IllegalArgumentException` instead of returning null.
          if ("layout/survey_finished_fragment_0".equals(tag)) {
            return new SurveyFinishedFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for survey_finished_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SURVEYQUESTIONFRAGMENT: {
          if ("layout/survey_question_fragment_0".equals(tag)) {
            return new SurveyQuestionFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for survey_question_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SURVEYQUESTIONNAIREFRAGMENT: {
          if ("layout/survey_questionnaire_fragment_0".equals(tag)) {
            return new SurveyQuestionnaireFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for survey_questionnaire_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SURVEYSTARTFRAGMENT: {
          if ("layout/survey_start_fragment_0".equals(tag)) {
            return new SurveyStartFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for survey_start_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unregistered layout ids, because each registered value 1–4 has a case that
    // returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before the table is consulted.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a registered layout only `views[0]`'s tag is checked. A null tag throws, and in every
    // other case the result is null.
    if(layoutIds.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The root tag names the layout; unknown tags give 0.
    if ("layout/survey_finished_fragment_0".equals(tag)) return R.layout.survey_finished_fragment;
    if ("layout/survey_question_fragment_0".equals(tag)) return R.layout.survey_question_fragment;
    if ("layout/survey_questionnaire_fragment_0".equals(tag)) return R.layout.survey_questionnaire_fragment;
    if ("layout/survey_start_fragment_0".equals(tag)) return R.layout.survey_start_fragment;
    // A null tag also gives 0, because each `equals` call is made on the literal, not on the
    // argument.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Every id maps to null.
    return null;
  }
}
