/*
 * Binds a layout whose root is a SwipeRefreshLayout, with a list, a button and three texts found
 * by id. setVariable accepts a ParkingViewModel under the viewModel id. setViewModel keeps nothing
 * and marks nothing dirty, so a pass only clears the flag set by invalidateAll.
 */
package ui.binding.parking;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mitanix.component_parking.ui.viewmodel.ParkingViewModel;

import com.mitanix.base.BR;
import eu.dralania.swp.aota1185.R;

public class ParkingBinding extends ParkingBindingBase {

   private static final IncludedLayouts includedLayouts;
   // view id -> index in the bindings array
   private static final SparseIntArray viewIds;
   /**
    * The constructor's invalidateAll replaces -1 with 2; executeBindings resets it to 0.
    */
   private long dirtyFlags = -1L;

   static {
      viewIds = new SparseIntArray();
      viewIds.put(R.id.thirdText, 1);
      viewIds.put(R.id.rvList, 2);
      viewIds.put(R.id.btnAddAnotherLicensePlate, 3);
      viewIds.put(R.id.secondText, 4);
      viewIds.put(R.id.textView, 5);
      includedLayouts = null;
   }

   public ParkingBinding(DataBindingComponent bindingComponent, View root) {
      // Six slots: the refresh layout root at 0 and the five ids above at 1 to 5.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIds));
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      boolean handled = false;
      // Returns true for the viewModel id even though the model is dropped, and false for any
      // other id.
      if(BR.viewModel == variableId) {
         this.setViewModel((ParkingViewModel)variable);
         handled = true;
      }

      return handled;
   }

   public void setViewModel(ParkingViewModel model) {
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
         this.dirtyFlags = 2L;
      }

      this.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   private ParkingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slot 3 is the button, 2 the list, 0 the root, 5 textView; 4 and 1 are the second and third
      // texts, which the base does not keep.
      super(bindingComponent, root, 0, (Button)bindings[3], (RecyclerView)bindings[2], (SwipeRefreshLayout)bindings[0], (TextView)bindings[5], (TextView)bindings[4], (TextView)bindings[1]);
      this.refreshLayout.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }
}
