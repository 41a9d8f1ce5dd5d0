/*
 * Holds the single offline screen view for the generated subclass, which resolves that view from
 * the inflated layout and passes it to this constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.mitanix.baseapp.ui.view.view.OfflineScreenView;

public abstract class OfflineScreenBaseBinding extends ViewDataBinding {
  public final OfflineScreenView offlineScreenView;

  protected OfflineScreenBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      OfflineScreenView offlineScreenView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.offlineScreenView = offlineScreenView;
  }
}
