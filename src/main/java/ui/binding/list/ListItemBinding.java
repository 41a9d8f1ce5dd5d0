/*
 * Binds a layout with a LinearLayout root and six child views found by id. It has no variables or
 * observed data, so a binding pass only clears the dirty flag. The public constructor collects the
 * views with mapBindings and hands them to the private one. That one passes them to the base,
 * clears the root tag and schedules the first pass.
 */
package ui.binding.list;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import eu.dralania.swp.aota1185.R;

public class ListItemBinding extends ListBindingBase {

   private static final IncludedLayouts includedLayouts;
   // view id -> index in the bindings array
   private static final SparseIntArray viewIds;
   private final LinearLayout rootLayout;
   /**
    * Nonzero means a rebind is pending; invalidateAll in the constructor sets it to 1.
    */
   private long dirtyFlags = -1L;

   static {
      viewIds = new SparseIntArray();
      viewIds.put(R.id.frameLayout, 1);
      viewIds.put(R.id.imageView, 2);
      viewIds.put(R.id.recyclerView, 3);
      viewIds.put(R.id.textView, 4);
      viewIds.put(R.id.firstButton, 5);
      viewIds.put(R.id.secondButton, 6);
      includedLayouts = null;
   }

   public ListItemBinding(DataBindingComponent bindingComponent, View root) {
      // Seven slots: the root at 0 and the six ids above at 1 to 6.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIds));
   }

   @Override
   protected void executeBindings() {
      synchronized(this) {
         this.dirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.dirtyFlags != 0L;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   private ListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The base takes the buttons first, from slots 5 and 6, then image, list, frame and text;
      // this order differs from the id order above.
      super(bindingComponent, root, 0, (Button)bindings[5], (Button)bindings[6], (ImageView)bindings[2], (RecyclerView)bindings[3], (FrameLayout)bindings[1], (TextView)bindings[4]);
      this.rootLayout = (LinearLayout)bindings[0];
      this.rootLayout.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      return true;
   }
}
