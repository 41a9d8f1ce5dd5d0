package app.about.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.mitanix.feature_about.ui.viewmodel.RetailerDetailViewModel;

/**
 * Base for the retailer detail binding; only views that take values or visibility are kept in
 * fields, the rest are passed in and dropped.
 */
public abstract class RetailerDetailBindingBase extends ViewDataBinding {
    public final ImageView galleryImage;
    public final ImageView shareImage;
    public final ImageView favoriteImage;
    public final ImageView callImage;
    public final CoordinatorLayout appBar;
    public final View divider;
    public final TextView titleText;
    public final TextView bodyText;
    public final TextView priceText;
/**
 * Set by setViewModel in the subclass; null leaves every bound view at its empty default.
 */
@Nullable
    protected RetailerDetailViewModel viewModel;

    /**
     * Parameter order must match the casts in the subclass constructor.
     */
    protected RetailerDetailBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialCardView card
        , ConstraintLayout labelCardContent
        , ImageView galleryImage
        , ImageView shareImage
        , ImageView favoriteImage
        , ImageView callImage
        , ConstraintLayout headerLayout
        , CoordinatorLayout appBar
        , NestedScrollView nestedScroll
        , View divider
        , TextView titleText
        , TextView bodyText
        , TextView priceText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.galleryImage = galleryImage;
        this.shareImage = shareImage;
        this.favoriteImage = favoriteImage;
        this.callImage = callImage;
        this.appBar = appBar;
        this.divider = divider;
        this.titleText = titleText;
        this.bodyText = bodyText;
        this.priceText = priceText;
    }

}
