/*
 * Declares a data-binding base that adds one public titleView field alongside the root view and
 * field count passed to ViewDataBinding.
 */
package feature.invite.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractTextBinding extends ViewDataBinding {
   public final TextView titleView;

   protected AbstractTextBinding(Object bindingComponent, View root, int localFieldCount, TextView titleView) {
      super(bindingComponent, root, localFieldCount);
      this.titleView = titleView;
   }
}
