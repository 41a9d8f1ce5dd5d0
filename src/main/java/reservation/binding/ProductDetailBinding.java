/*
 * Abstract data-binding base that keeps final references to two buttons, a button layout, a
 * date-time picker, a frame container, a coordinator, a recycler view and four text views. It also
 * holds a protected view model slot for subclasses to fill. Every field is assigned once in the
 * constructor.
 */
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

public abstract class ProductDetailBinding extends ViewDataBinding {

    /**
     * Assigned from the buttonBook constructor parameter.
     */
    public final MaterialButton reserveButton;
    /**
     * Assigned from the buttonCancel constructor parameter.
     */
    public final MaterialButton btnFindNextAvailableDay;
    public final ConstraintLayout layoutButtonCreate;
    public final DateTimePicker datetimePicker;
    public final FrameLayout container;
    public final CoordinatorLayout coordinatorLayout;
    public final RecyclerView recyclerFrames;
    /**
     * The four text views map in parameter order: titleText to textHighlightsTitle, subtitleText
     * to textHighlightsSubtitle, priceText to textProductInfo and footerText to textDescription.
     */
    public final TextView textHighlightsTitle;
    public final TextView textHighlightsSubtitle;
    public final TextView textProductInfo;
    public final TextView textDescription;

    /**
     * Not assigned in this class. It stays null until a subclass sets it.
     */
    protected ProductDetailViewModel viewModel;

    /**
     * The scroll view is passed in but not kept as a field. The order of these
     * parameters must match the order the subclass passes its mapped views, because the casts
     * there depend on it.
     */
    protected ProductDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton buttonBook, MaterialButton buttonCancel, ConstraintLayout buttonLayout, DateTimePicker datePicker, FrameLayout container, NestedScrollView scrollView, CoordinatorLayout coordinator, RecyclerView recyclerView, TextView titleText, TextView subtitleText, TextView priceText, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.reserveButton = buttonBook;
        this.btnFindNextAvailableDay = buttonCancel;
        this.layoutButtonCreate = buttonLayout;
        this.datetimePicker = datePicker;
        this.container = container;
        this.coordinatorLayout = coordinator;
        this.recyclerFrames = recyclerView;
        this.textHighlightsTitle = titleText;
        this.textHighlightsSubtitle = subtitleText;
        this.textProductInfo = priceText;
        this.textDescription = footerText;
    }

}
