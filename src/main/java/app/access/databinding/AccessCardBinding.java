/*
 * Abstract data-binding holder that exposes the layout's AccessCardView as a public final field,
 * which the constructor assigns once after the base ViewDataBinding setup.
 */
package app.access.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.mitanix.component_access.ui.view.AccessCardView;

public abstract class AccessCardBinding extends ViewDataBinding {
    public final AccessCardView accessCardView;

    protected AccessCardBinding(Object obj, View view, int i, AccessCardView accessCardView) {
        super(obj, view, i);
        this.accessCardView = accessCardView;
    }
}
