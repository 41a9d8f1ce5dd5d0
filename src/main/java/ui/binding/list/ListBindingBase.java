/*
 * Passes the binding component, root and local field count to ViewDataBinding. The two buttons,
 * image, list, frame and text given to the constructor are not kept, so it exposes no view fields.
 */
package ui.binding.list;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListBindingBase extends ViewDataBinding {

   protected ListBindingBase(Object bindingComponent, View root, int localFieldCount, Button firstButton, Button secondButton, ImageView imageView, RecyclerView recyclerView, FrameLayout frameLayout, TextView textView) {
      super(bindingComponent, root, localFieldCount);
   }
}
