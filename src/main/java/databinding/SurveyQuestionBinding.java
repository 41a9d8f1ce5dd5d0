/*
 * Declares the binding of one survey question screen. It holds the question image and the answers
 * container from the inflated layout, plus the question's view model variable. A subclass
 * implements setViewModel to store the model.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout survey_question_fragment: one question of a survey: its image, name, text and the container of its answer views.
 */
public abstract class SurveyQuestionBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imgQuestion;

  /**
   * The binding only references this container and adds no answer views to it.
   */
  @NonNull
  public final android.widget.LinearLayout answersContainer;


  /**
   * Null until setViewModel runs; getViewModel returns whatever was last set.
   */
  @Nullable
  protected com.mitanix.feature_survey.ui.viewmodel.SurveyQuestionViewModel mViewModel;

  public abstract void setViewModel(@Nullable com.mitanix.feature_survey.ui.viewmodel.SurveyQuestionViewModel viewModel);

  @Nullable
  public com.mitanix.feature_survey.ui.viewmodel.SurveyQuestionViewModel getViewModel() {
    return mViewModel;
  }

  protected SurveyQuestionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView imgQuestion,
      android.widget.LinearLayout answersContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgQuestion = imgQuestion;
    this.answersContainer = answersContainer;
  }
}
