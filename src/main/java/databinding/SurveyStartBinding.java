/*
 * Declares the binding of the survey start screen. It holds the subtitle and annotation texts, the
 * anonymous-answer switch and the start button, plus the start view model variable. A subclass
 * implements setViewModel to store the model.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout survey_start_fragment: the intro of a survey: its title, gallery, subtitle and annotation, the switch to answer anonymously and the start button.
 */
public abstract class SurveyStartBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView txtSubtitle;

  @NonNull
  public final android.widget.TextView txtAnnotation;

  /**
   * A Material switch; the binding keeps only the reference and sets no listener on it here.
   */
  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial switchRespondAnonymously;

  @NonNull
  public final android.widget.Button btnStart;


  /**
   * Null until setViewModel runs; getViewModel returns whatever was last set.
   */
  @Nullable
  protected com.mitanix.feature_survey.ui.viewmodel.SurveyStartViewModel mViewModel;

  public abstract void setViewModel(@Nullable com.mitanix.feature_survey.ui.viewmodel.SurveyStartViewModel viewModel);

  @Nullable
  public com.mitanix.feature_survey.ui.viewmodel.SurveyStartViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Parameter order must match how the subclass passes the mapped views. Each value lands in a
   * final field once.
   */
  protected SurveyStartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView txtSubtitle,
      android.widget.TextView txtAnnotation,
      com.google.android.material.switchmaterial.SwitchMaterial switchRespondAnonymously,
      android.widget.Button btnStart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtSubtitle = txtSubtitle;
    this.txtAnnotation = txtAnnotation;
    this.switchRespondAnonymously = switchRespondAnonymously;
    this.btnStart = btnStart;
  }
}
