/*
 * Abstract binding base shared by list layouts: it holds the mapped OfflineScreenView and forwards
 * component, root and local field count to ViewDataBinding.
 */
package app.about.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.mitanix.baseapp.ui.view.view.OfflineScreenView;

public abstract class OfflineScreenListBinding extends ViewDataBinding {

	public final OfflineScreenView offlineScreen;

	protected OfflineScreenListBinding(Object _bindingComponent, View _root, int _localFieldCount
		, OfflineScreenView offlineScreen
		) {
		super(_bindingComponent, _root, _localFieldCount);
		this.offlineScreen = offlineScreen;
	}

}
