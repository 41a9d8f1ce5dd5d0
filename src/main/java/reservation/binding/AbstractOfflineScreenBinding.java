/*
 * Base data binding for a layout holding an offline screen view: the constructor passes component,
 * root and field count to ViewDataBinding and exposes that view as a final field.
 */
package reservation.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.mitanix.baseapp.ui.view.view.OfflineScreenView;

public abstract class AbstractOfflineScreenBinding extends ViewDataBinding {

    public final OfflineScreenView offlineScreen;

    protected AbstractOfflineScreenBinding(Object bindingComponent, View root, int localFieldCount
            , OfflineScreenView offlineScreen
    ) {
        super(bindingComponent, root, localFieldCount);
        this.offlineScreen = offlineScreen;
    }
}
