/*
 * Declares the binding of the survey finished screen. It holds the finish button from the inflated
 * layout and a view model variable that a subclass stores through setViewModel.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout survey_finished_fragment: the thanks at the end of a survey, with the button that closes it.
 */
public abstract class SurveyFinishedBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button finishButton;

  /**
   * Null until setViewModel runs; getViewModel returns whatever was last set.
   */
  @Nullable
  protected com.mitanix.feature_survey.ui.viewmodel.SurveyFinishedViewModel mViewModel;

  public abstract void setViewModel(@Nullable com.mitanix.feature_survey.ui.viewmodel.SurveyFinishedViewModel viewModel);

  @Nullable
  public com.mitanix.feature_survey.ui.viewmodel.SurveyFinishedViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Each field is final and set once here from the views the subclass found.
   */
  protected SurveyFinishedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button finishButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.finishButton = finishButton;
  }
}
