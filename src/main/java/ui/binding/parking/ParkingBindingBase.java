/*
 * Keeps public references to the button, list, refresh-layout root and first text; the second and
 * third texts passed to the constructor are not kept.
 */
package ui.binding.parking;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class ParkingBindingBase extends ViewDataBinding {

   public final Button btnAddAnotherLicensePlate;
   public final RecyclerView recyclerView;
   /**
    * The layout root; the subclass clears its tag after mapping.
    */
   public final SwipeRefreshLayout refreshLayout;
   public final TextView textView;

   /**
    * Arguments are positional, and three TextViews share a type, so order matters.
    */
   protected ParkingBindingBase(Object bindingComponent, View root, int localFieldCount, Button btnAddAnotherLicensePlate, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout, TextView textView, TextView secondText, TextView thirdText) {
      super(bindingComponent, root, localFieldCount);
      this.btnAddAnotherLicensePlate = btnAddAnotherLicensePlate;
      this.recyclerView = recyclerView;
      this.refreshLayout = refreshLayout;
      this.textView = textView;
   }
}
