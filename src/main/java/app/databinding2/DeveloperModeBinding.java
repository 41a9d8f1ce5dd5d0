/*
 * Declares the developer-mode binding: the constructor stores the CoordinatorLayout, and a
 * subclass fills the view model slot.
 */
package app.databinding2;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.mitanix.swp.ui.viewmodel.DeveloperModeViewModel;

public abstract class DeveloperModeBinding extends ViewDataBinding {
  public final CoordinatorLayout coordinator;

  /**
   * Set through the subclass setter and null until then; the subclass skips each view model call
   * while it is null.
   */
  protected DeveloperModeViewModel developerModeViewModel;

  protected DeveloperModeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View appbar, CoordinatorLayout coordinator) {
    super(_bindingComponent, _root, _localFieldCount);

    this.coordinator = coordinator;
  }
}
