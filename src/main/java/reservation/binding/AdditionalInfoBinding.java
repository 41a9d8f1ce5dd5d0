/*
 * Abstract data-binding base that keeps final references to six views of its layout, plus a view
 * model slot that a subclass fills and reads when it binds.
 */
package reservation.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitanix.feature_reservation.ui.viewmodel.AdditionalInfoViewModel;

public abstract class AdditionalInfoBinding extends ViewDataBinding {

    public final MaterialButton button;
    public final TextInputEditText editText;
    public final TextInputLayout inputLayout;
    public final LinearLayout layoutAdditionalFields;
    public final CoordinatorLayout coordinator;
    public final TextView label;

    /**
     * Stays null until a subclass assigns it, and the binding code skips every view-model call
     * while it is null.
     */
    protected AdditionalInfoViewModel viewModel;

    /**
     * The button layout and scroll view arrive here but are not stored, and the LinearLayout
     * argument is kept as layoutAdditionalFields. Subclasses must pass their mapped views in
     * exactly this parameter order.
     */
    protected AdditionalInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton button, ConstraintLayout buttonLayout, TextInputEditText editText, TextInputLayout inputLayout, LinearLayout container, CoordinatorLayout coordinator, NestedScrollView scrollView, TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.editText = editText;
        this.inputLayout = inputLayout;
        this.layoutAdditionalFields = container;
        this.coordinator = coordinator;
        this.label = label;
    }

}
