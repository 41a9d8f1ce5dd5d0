/*
 * Abstract base for a screen binding that keeps public references to twelve of the eighteen views
 * its constructor receives, plus a protected InviteGuestViewModel slot. The chip group, date-time
 * picker, divider, list and second and third texts are accepted but not stored. It declares no
 * binding logic, leaving the binding cycle to a subclass.
 */
package feature.invite.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mitanix.baseapp.ui.view.view.DateTimePicker;
import com.mitanix.baseapp.ui.view.view.OfflineScreenView;
import com.mitanix.feature_invite.ui.viewmodel.InviteGuestViewModel;

public abstract class InviteGuestScreenBindingBase extends ViewDataBinding {

   public final MaterialButton saveButton;
   public final MaterialButton cancelButton;
   public final ImageView backImage;
   public final ConstraintLayout container;
   public final LinearLayout extraLayout;
   public final OfflineScreenView offlineView;
   public final NestedScrollView scrollView;
   public final SwitchMaterial firstSwitch;
   public final SwitchMaterial secondSwitch;
   public final SwitchMaterial thirdSwitch;
   public final TextView titleText;
   public final TextView subtitleText;
   /**
    * No setter here; a subclass has to write it, and nothing in this class reads it.
    */
   protected InviteGuestViewModel viewModel;

   /**
    * Arguments are positional: the three switches and the four texts share types, so a swapped
    * order compiles but wires the wrong views. subtitleText is the last argument, after secondText
    * and thirdText.
    */
   protected InviteGuestScreenBindingBase(Object bindingComponent, View root, int localFieldCount, MaterialButton saveButton, MaterialButton cancelButton, ChipGroup chipGroup, DateTimePicker dateTimePicker, ImageView backImage, View divider, ConstraintLayout container, LinearLayout extraLayout, OfflineScreenView offlineView, NestedScrollView scrollView, RecyclerView recyclerView, SwitchMaterial firstSwitch, SwitchMaterial secondSwitch, SwitchMaterial thirdSwitch, TextView titleText, TextView secondText, TextView thirdText, TextView subtitleText) {
      super(bindingComponent, root, localFieldCount);
      this.saveButton = saveButton;
      this.cancelButton = cancelButton;
      this.backImage = backImage;
      this.container = container;
      this.extraLayout = extraLayout;
      this.offlineView = offlineView;
      this.scrollView = scrollView;
      this.firstSwitch = firstSwitch;
      this.secondSwitch = secondSwitch;
      this.thirdSwitch = thirdSwitch;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
   }
}
