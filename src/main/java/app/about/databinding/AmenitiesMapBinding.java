/*
 * Holds the views of the amenities map layout for a subclass binding to fill. The constructor
 * passes the binding component, root and observed-field count to ViewDataBinding and stores the
 * fourteen views it is given, one field each. The fields are final and set once, so the set of
 * views cannot change after construction; only viewModel stays writable, to subclasses and the
 * package.
 */
package app.about.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.mitanix.feature_about.ui.viewmodel.AmenitiesMapViewModel;

/**
 * Base of the amenities map binding (layout amenities_map_fragment): the selected place's panel, its contact card and icons.
 */
public abstract class AmenitiesMapBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final MaterialCardView cardView;
    public final ImageView imageViewActionShowContacts;
    public final ImageView imgCall;
    public final ImageView imgEmail;
    public final ImageView imgFacebook;
    public final ImageView imgMap;
    public final ImageView imgWeb;
    public final ConstraintLayout layoutPlaceDetail;
    public final ConstraintLayout rootLayout;
    public final Toolbar toolbar;
    public final TextView descriptionView;
    public final TextView titleView;
    public final TextView subtitleView;
    /**
     * Null until a subclass sets a view model.
     */
    @Nullable
    protected AmenitiesMapViewModel viewModel;

    /**
     * Parameters follow the field order. A caller that swaps two views of the same type, such as
     * two image views or two text views, stores them under the wrong names without any error.
     */
    protected AmenitiesMapBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBar,
            MaterialCardView cardView, ImageView imageViewActionShowContacts, ImageView imgCall, ImageView imgEmail,
            ImageView imgFacebook, ImageView imgMap, ImageView imgWeb, ConstraintLayout layoutPlaceDetail,
            ConstraintLayout rootLayout, Toolbar toolbar, TextView descriptionView, TextView titleView, TextView subtitleView) {
        // _localFieldCount tells ViewDataBinding how many observable fields the subclass will
        // watch.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.cardView = cardView;
        this.imageViewActionShowContacts = imageViewActionShowContacts;
        this.imgCall = imgCall;
        this.imgEmail = imgEmail;
        this.imgFacebook = imgFacebook;
        this.imgMap = imgMap;
        this.imgWeb = imgWeb;
        this.layoutPlaceDetail = layoutPlaceDetail;
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.descriptionView = descriptionView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
