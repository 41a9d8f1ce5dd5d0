/*
 * Abstract base for the forum list binding: it passes the root view and the observed-slot count to
 * ViewDataBinding and keeps the OfflineScreenView, set once by the constructor.
 */
package app.forum.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.mitanix.baseapp.ui.view.view.OfflineScreenView;

public abstract class ForumListBinding extends ViewDataBinding {
	@NonNull
	public final OfflineScreenView offlineScreen;

	protected ForumListBinding(Object component, View root, 
	        int numBindings, OfflineScreenView offlineScreen) {
		super(component, root, numBindings);
		this.offlineScreen = offlineScreen;
	}
}
