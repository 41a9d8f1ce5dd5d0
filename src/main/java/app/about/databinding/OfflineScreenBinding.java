/*
 * Abstract data binding base that exposes a layout's OfflineScreenView as a public final field and
 * passes the root and observed-field count to ViewDataBinding.
 */
package app.about.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.mitanix.baseapp.ui.view.view.OfflineScreenView;

public abstract class OfflineScreenBinding extends ViewDataBinding {

	public final OfflineScreenView offlineScreen;

	protected OfflineScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
		, OfflineScreenView offlineScreen
		) {
		super(_bindingComponent, _root, _localFieldCount);
		this.offlineScreen = offlineScreen;
	}

}
