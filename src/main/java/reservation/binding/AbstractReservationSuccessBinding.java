/*
 * Base data binding for the reservation success screen: the constructor forwards component, root
 * and field count to ViewDataBinding and keeps the home and continue buttons as public fields,
 * while the overlay image and text it receives are not stored.
 */
package reservation.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.mitanix.feature_reservation.ui.viewmodel.ReservationSuccessViewModel;

public abstract class AbstractReservationSuccessBinding extends ViewDataBinding {

    protected ReservationSuccessViewModel viewModel;
    public final Button homeButton;
    public final MaterialButton continueButton;

    protected AbstractReservationSuccessBinding(Object bindingComponent, View root, int localFieldCount
            , Button homeButton, ImageView reservationSuccessOverlay, MaterialButton continueButton, TextView reservationSuccessText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.homeButton = homeButton;
        this.continueButton = continueButton;
    }
}
