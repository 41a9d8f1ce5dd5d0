/*
 * Abstract binding base for the retailer detail layout. It keeps public final references to the
 * views RetailerDetailBinding writes to, plus the layoutContent container and divider, and a
 * nullable view model slot that the subclass's setViewModel fills and executeBindings reads. The
 * subclass passes every mapped view in a fixed parameter order together with the count of observed
 * LiveData fields.
 */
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

public abstract class RetailerDetailBindingBase extends ViewDataBinding {
    public final ImageView imgCall;
    public final ImageView imgFacebook;
    public final ImageView imgMessage;
    public final ImageView imgWeb;
    public final CoordinatorLayout appBar;
    public final View divider;
    public final TextView txtAnnotation;
    public final TextView bodyText;
    public final TextView txtSubtitle;
    /**
     * Holds the view passed in as labelCardContent.
     */
    public final ConstraintLayout layoutContent;
/**
 * Stays null until setViewModel is called; executeBindings treats null as no data and writes null
 * or GONE.
 */
@Nullable
    protected RetailerDetailViewModel viewModel;

    /**
     * The parameter order fixes which mapped slot becomes each field, so the subclass's casts must
     * keep to it; _localFieldCount sizes ViewDataBinding's observer slots.
     */
    protected RetailerDetailBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialCardView card
        , ConstraintLayout labelCardContent
        , ImageView imgCall
        , ImageView imgFacebook
        , ImageView imgMessage
        , ImageView imgWeb
        , ConstraintLayout headerLayout
        , CoordinatorLayout appBar
        , NestedScrollView nestedScroll
        , View divider
        , TextView txtAnnotation
        , TextView bodyText
        , TextView txtSubtitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgCall = imgCall;
        this.imgFacebook = imgFacebook;
        this.imgMessage = imgMessage;
        this.imgWeb = imgWeb;
        this.appBar = appBar;
        this.divider = divider;
        this.txtAnnotation = txtAnnotation;
        this.bodyText = bodyText;
        this.txtSubtitle = txtSubtitle;
        this.layoutContent = labelCardContent;
    }

}
