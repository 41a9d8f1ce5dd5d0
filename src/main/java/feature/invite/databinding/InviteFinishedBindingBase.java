/*
 * Holds public references to the back and done buttons, the coordinator root and the guest list,
 * plus the view model slot the subclass writes in setViewModel. The image, scroll view and both
 * texts are accepted by the constructor but not kept.
 */
package feature.invite.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.mitanix.feature_invite.ui.viewmodel.InviteGuestFinishedViewModel;

public abstract class InviteFinishedBindingBase extends ViewDataBinding {

   public final MaterialButton backButton;
   public final Button doneButton;
   public final CoordinatorLayout coordinator;
   public final RecyclerView guestList;
   /**
    * May be null; the subclass reads it on each click rather than at bind time.
    */
   protected InviteGuestFinishedViewModel viewModel;

   protected InviteFinishedBindingBase(Object bindingComponent, View root, int localFieldCount, MaterialButton backButton, Button doneButton, ImageView image, CoordinatorLayout coordinator, NestedScrollView scrollView, RecyclerView guestList, TextView firstText, TextView secondText) {
      super(bindingComponent, root, localFieldCount);
      this.backButton = backButton;
      this.doneButton = doneButton;
      this.coordinator = coordinator;
      this.guestList = guestList;
   }
}
