/*
 * Binds a list row whose root is a LinearLayout with two images and two texts found by id. It
 * holds no variables and observes no data, so a binding pass only clears the dirty flag. The
 * public constructor collects the views with mapBindings and hands the array to the private one.
 * That one passes the four child views to the base, clears the root tag and calls invalidateAll to
 * schedule the first pass.
 */
package feature.invite.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


public class GuestItemBinding extends GuestItemBindingBase {

   private static final IncludedLayouts includedLayouts;
   // view id -> index in the bindings array
   private static final SparseIntArray viewIds;
   private final LinearLayout rootLayout;
   /**
    * Nonzero means a rebind is pending; the constructor's invalidateAll replaces the initial -1
    * with 1.
    */
   private long dirtyFlags = -1L;

   static {
      viewIds = new SparseIntArray();
      viewIds.put(eu.dralania.swp.aota1185.R.id.imgInviteAction, 1);
      viewIds.put(eu.dralania.swp.aota1185.R.id.txtContactEmail, 2);
      viewIds.put(eu.dralania.swp.aota1185.R.id.txtContactName, 3);
      viewIds.put(eu.dralania.swp.aota1185.R.id.imgUserThumbnail, 4);
      includedLayouts = null;
   }

   public GuestItemBinding(DataBindingComponent bindingComponent, View root) {
      // Five slots: the root at index 0 plus the four ids listed above at 1 to 4.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIds));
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

   private GuestItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (ImageView)bindings[4], (ImageView)bindings[1], (TextView)bindings[3], (TextView)bindings[2]);
      this.rootLayout = (LinearLayout)bindings[0];
      this.rootLayout.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // Accepts any variable id without storing anything.
      return true;
   }
}
