package reservation.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.mitanix.baseapp.ui.view.view.DateTimePicker;
import com.mitanix.feature_reservation.ui.viewmodel.ProductDetailViewModel;

/**
 * Base binding for the product-detail screen, holding the book and cancel buttons, date picker,
 * list and text views.
 */
public abstract class ProductDetailBinding extends ViewDataBinding {

    public final MaterialButton buttonBook;
    public final MaterialButton buttonCancel;
    public final DateTimePicker datePicker;
    public final FrameLayout container;
    public final CoordinatorLayout coordinator;
    public final RecyclerView recyclerView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView priceText;
    public final TextView footerText;

    /**
     * Set by the generated subclass; may be null until bound.
     */
    protected ProductDetailViewModel viewModel;

    /**
     * The button layout and scroll view are passed in but not kept as fields. The order of these
     * parameters must match the order the subclass passes its mapped views, because the casts
     * there depend on it.
     */
    protected ProductDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton buttonBook, MaterialButton buttonCancel, ConstraintLayout buttonLayout, DateTimePicker datePicker, FrameLayout container, NestedScrollView scrollView, CoordinatorLayout coordinator, RecyclerView recyclerView, TextView titleText, TextView subtitleText, TextView priceText, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonBook = buttonBook;
        this.buttonCancel = buttonCancel;
        this.datePicker = datePicker;
        this.container = container;
        this.coordinator = coordinator;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.footerText = footerText;
    }

}
