/*
 * Declares the binding of the report success screen. It holds the done button found in the
 * inflated layout and the view model variable. A subclass implements setViewModel, which stores
 * the model in mViewModel.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout fragment_create_report_success: the confirmation that the facility report was sent, with its done button.
 */
public abstract class CreateReportSuccessBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button doneButton;

  /**
   * Null until setViewModel runs; getViewModel returns whatever was last set, unchanged.
   */
  @Nullable
  protected com.mitanix.feature_report.ui.viewmodel.CreateReportSuccessViewModel mViewModel;

  /**
   * The implementation stores the model and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable com.mitanix.feature_report.ui.viewmodel.CreateReportSuccessViewModel viewModel);

  @Nullable
  public com.mitanix.feature_report.ui.viewmodel.CreateReportSuccessViewModel getViewModel() {
    return mViewModel;
  }

  protected CreateReportSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button doneButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.doneButton = doneButton;
  }
}
