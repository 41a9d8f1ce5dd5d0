/*
 * Holds the metrics detail views and the view model for a data binding subclass. The constructor
 * passes component, root and the local field count to ViewDataBinding. It stores the web button,
 * Google Play image, root coordinator, progress bar and two text views as public fields.
 */
package metrics.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.mitanix.feature_metrics.ui.viewmodel.MetricsDetailViewModel;

/**
 *  Base view data binding class for the metrics detail layout.
 */
public abstract class MetricsDetailBindingBase extends ViewDataBinding 
{
    /**
     * Written by MetricsDetailBindingImpl.setViewModel and read once per executeBindings pass; it
     * stays null until a model is set.
     */
    protected MetricsDetailViewModel viewModel;

    @NonNull
    public final MaterialButton btnWeb;

    @NonNull
    public final ImageView imgGooglePlay;

    @NonNull
    public final CoordinatorLayout container;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView txtSubtitle;

    /**
     * subtitleText comes before titleText here; MetricsDetailBindingImpl passes slots 3 and 2 for
     * them, in that order.
     */
    protected MetricsDetailBindingBase(final Object component, final View root, int localFieldCount, MaterialButton materialButton,
									   final ConstraintLayout constraintLayout, final ImageView imageView,
									   final ConstraintLayout constraintLayout2, final CoordinatorLayout coordinatorLayout,
									   final NestedScrollView nestedScrollView, final ProgressBar progressBar,
									   final TextView subtitleText, final TextView titleText) 
    {
        super(component, root, localFieldCount);
        this.btnWeb = materialButton;
        this.imgGooglePlay = imageView;
        this.container = coordinatorLayout;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.txtSubtitle = subtitleText;
    }
}
