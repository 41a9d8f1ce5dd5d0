/*
 * Passes the binding component, root and local field count to ViewDataBinding; the four view
 * arguments are accepted but not kept.
 */
package feature.invite.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class GuestItemBindingBase extends ViewDataBinding {

   protected GuestItemBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView firstImage, ImageView secondImage, TextView firstText, TextView secondText) {
      super(bindingComponent, root, localFieldCount);
   }
}
