/*
 * Holds public references to the submit button, chip group, input layout and text, coordinator
 * root, guest list and empty-state text. It also keeps the view model slot written by the
 * subclass's setViewModel. The second list passed to the constructor is not kept.
 */
package feature.invite.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitanix.feature_invite.ui.viewmodel.AddGuestViewModel;

public abstract class InviteGuestBindingBase extends ViewDataBinding {

   public final MaterialButton submitButton;
   public final ChipGroup chipGroup;
   public final TextInputLayout inputLayout;
   public final TextInputEditText inputText;
   public final CoordinatorLayout coordinator;
   public final RecyclerView guestList;
   public final TextView emptyText;
   /**
    * Null until setViewModel runs; each read in the subclass checks for null first.
    */
   protected AddGuestViewModel viewModel;

   /**
    * Views are passed by position, so swapping the two RecyclerView arguments compiles but exposes
    * the wrong list as guestList.
    */
   protected InviteGuestBindingBase(Object bindingComponent, View root, int localFieldCount, MaterialButton submitButton, ChipGroup chipGroup, TextInputLayout inputLayout, TextInputEditText inputText, CoordinatorLayout coordinator, RecyclerView guestList, RecyclerView secondGuestList, TextView emptyText) {
      super(bindingComponent, root, localFieldCount);
      this.submitButton = submitButton;
      this.chipGroup = chipGroup;
      this.inputLayout = inputLayout;
      this.inputText = inputText;
      this.coordinator = coordinator;
      this.guestList = guestList;
      this.emptyText = emptyText;
   }
}
