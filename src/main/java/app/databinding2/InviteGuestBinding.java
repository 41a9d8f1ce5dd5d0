/*
 * Declares the invite-guest binding's view references and its view model slot. A subclass finds
 * the views and passes them to the constructor in parameter order. The constructor copies the
 * views it keeps into public final fields, so they cannot be reassigned after construction. The
 * view model field is protected and left for a subclass setter and binding pass to fill and read.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mitanix.baseapp.ui.view.view.DateTimePicker;
import com.mitanix.baseapp.ui.view.view.OfflineScreenView;
import com.mitanix.feature_invite.ui.viewmodel.InviteGuestViewModel;

public abstract class InviteGuestBinding extends ViewDataBinding {
  public final MaterialButton cancelButton;

  public final MaterialButton cvTotalNumberOfInvite;

  public final ImageView imgInviteGuest;

  public final MaterialCardView materialCardView;

  public final ConstraintLayout myConstraintLayout;

  public final LinearLayout mylayoutBottom;

  public final OfflineScreenView offlineScreen;

  public final NestedScrollView scrollView;

  public final SwitchMaterial submitButton;

  public final SwitchMaterial switchOne;

  public final SwitchMaterial switchTwo;

  public final TextView textTitle;

  public final TextView txtInviteGuestDescription;

  /**
   * Null until a subclass assigns it, so code that reads it must allow for null, as the other
   * bindings do before each view model call.
   */
  protected InviteGuestViewModel inviteGuestViewModel;

  /**
   * _localFieldCount sets how many observed values the base class tracks, indexed from 0 to the
   * count minus one, as the registration slots in the other bindings show. Each view argument must
   * match its parameter type, because the subclass casts it from its bindings array.
   */
  protected InviteGuestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton cancelButton, MaterialButton cvTotalNumberOfInvite, ChipGroup cgInviteGuestTypes,
      DateTimePicker dtpInviteGuest, ImageView imgInviteGuest, MaterialCardView materialCardView,
      View myChip, ConstraintLayout myConstraintLayout, LinearLayout mylayoutBottom,
      OfflineScreenView offlineScreen, NestedScrollView scrollView, RecyclerView swpAutoCompleteEditText,
      SwitchMaterial submitButton, SwitchMaterial switchOne, SwitchMaterial switchTwo,
      TextView textTitle, TextView txtArroundTime, TextView txtInviteGuestCount,
      TextView txtInviteGuestDescription, View vDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.cvTotalNumberOfInvite = cvTotalNumberOfInvite;
    this.imgInviteGuest = imgInviteGuest;
    this.materialCardView = materialCardView;
    this.myConstraintLayout = myConstraintLayout;
    this.mylayoutBottom = mylayoutBottom;
    this.offlineScreen = offlineScreen;
    this.scrollView = scrollView;
    this.submitButton = submitButton;
    this.switchOne = switchOne;
    this.switchTwo = switchTwo;
    this.textTitle = textTitle;
    this.txtInviteGuestDescription = txtInviteGuestDescription;
  }
}
