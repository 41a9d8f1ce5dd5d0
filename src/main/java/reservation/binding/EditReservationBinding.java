/*
 * Abstract data-binding base that keeps final references to two buttons, a coordinator and two
 * text views of its layout, plus a view model slot filled by a subclass.
 */
package reservation.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.mitanix.feature_reservation.ui.viewmodel.EditReservationViewModel;

public abstract class EditReservationBinding extends ViewDataBinding {

    public final MaterialButton btnCancelReservation;
    public final MaterialButton buttonSecondary;
    public final CoordinatorLayout coordinator;
    public final TextView titleText;
    public final TextView txtSubtitle;

    protected EditReservationViewModel viewModel;

    /**
     * The buttonPrimary argument is stored as btnCancelReservation and subtitleText as
     * txtSubtitle. The button layout and scroll view are passed in but not kept.
     */
    protected EditReservationBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton buttonPrimary, MaterialButton buttonSecondary, ConstraintLayout buttonLayout, NestedScrollView scrollView, CoordinatorLayout coordinator, TextView titleText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancelReservation = buttonPrimary;
        this.buttonSecondary = buttonSecondary;
        this.coordinator = coordinator;
        this.titleText = titleText;
        this.txtSubtitle = subtitleText;
    }

}
