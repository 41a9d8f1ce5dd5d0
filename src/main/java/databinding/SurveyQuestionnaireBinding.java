/*
 * Declares the binding of the survey questionnaire screen. It holds the question pager, the
 * progress bar and the next question button, plus the questionnaire's view model variable. A
 * subclass implements setViewModel to store the model.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout survey_questionnaire_fragment: the pager of a survey's questions, its progress and the next/finish button.
 */
public abstract class SurveyQuestionnaireBinding extends ViewDataBinding {
  /**
   * This is the older androidx.viewpager ViewPager, not the ViewPager2 used by the gallery
   * binding.
   */
  @NonNull
  public final androidx.viewpager.widget.ViewPager viewPager;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final android.widget.Button btnNextQuestion;


  /**
   * Null until setViewModel runs; getViewModel returns whatever was last set.
   */
  @Nullable
  protected com.mitanix.feature_survey.ui.viewmodel.SurveyQuestionnaireViewModel mViewModel;

  public abstract void setViewModel(@Nullable com.mitanix.feature_survey.ui.viewmodel.SurveyQuestionnaireViewModel viewModel);

  @Nullable
  public com.mitanix.feature_survey.ui.viewmodel.SurveyQuestionnaireViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The views arrive in this order from the subclass and are each stored once in final fields.
   */
  protected SurveyQuestionnaireBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.viewpager.widget.ViewPager viewPager,
      android.widget.ProgressBar progressBar,
      android.widget.Button btnNextQuestion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPager = viewPager;
    this.progressBar = progressBar;
    this.btnNextQuestion = btnNextQuestion;
  }
}
