/*
 * Declares typed references to the report form's views and holds its CreateReportViewModel for the
 * generated subclass. The subclass casts each view from its binding array into this constructor
 * and implements setViewModel to store the model and schedule a rebind; getViewModel reads the
 * field back.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout report_create: the building and location chips, the description and the send button of a facility report.
 */
public abstract class CreateReportBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.chip.ChipGroup chipGroupBuilding;

  @NonNull
  public final com.google.android.material.chip.ChipGroup chipGroupLocation;

  @NonNull
  public final com.google.android.material.textfield.TextInputEditText inputDescription;

  @NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayoutDescription;

  @NonNull
  public final androidx.core.widget.NestedScrollView scrollViewContent;

  @NonNull
  public final android.widget.TextView txtLocation;

  @NonNull
  public final android.widget.Button btnSend;

  /**
   * Null until setViewModel is called; the subclass's text listener and click wiring read it, so
   * while it is null, typing is ignored and the send button gets no click listener.
   */
  @Nullable
  protected com.mitanix.feature_report.ui.viewmodel.CreateReportViewModel mViewModel;

  public abstract void setViewModel(@Nullable com.mitanix.feature_report.ui.viewmodel.CreateReportViewModel viewModel);

  @Nullable
  public com.mitanix.feature_report.ui.viewmodel.CreateReportViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The views arrive in this fixed order, and each field keeps the reference it is given.
   */
  protected CreateReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.chip.ChipGroup chipGroupBuilding,
      com.google.android.material.chip.ChipGroup chipGroupLocation,
      com.google.android.material.textfield.TextInputEditText inputDescription,
      com.google.android.material.textfield.TextInputLayout inputLayoutDescription,
      androidx.core.widget.NestedScrollView scrollViewContent,
      android.widget.TextView txtLocation,
      android.widget.Button btnSend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chipGroupBuilding = chipGroupBuilding;
    this.chipGroupLocation = chipGroupLocation;
    this.inputDescription = inputDescription;
    this.inputLayoutDescription = inputLayoutDescription;
    this.scrollViewContent = scrollViewContent;
    this.txtLocation = txtLocation;
    this.btnSend = btnSend;
  }
}
