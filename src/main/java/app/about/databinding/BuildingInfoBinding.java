/*
 * Declares the public view fields and the protected view-model variable for the building info
 * layout. A concrete subclass finds the views in the inflated layout and passes them to this
 * constructor. ViewDataBinding handles observation using the localFieldCount slots passed to it.
 */
package app.about.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.mitanix.feature_about.ui.viewmodel.BuildingInfoViewModel;

public abstract class BuildingInfoBinding extends ViewDataBinding {
    // variables.
    protected BuildingInfoViewModel viewModel;
    // views.
    public final MaterialCardView cardView;
    public final ImageView imageView;
    public final LinearLayout linearLayout;



    /**
     * Arguments come in a fixed order that must match the casts in the subclass's constructor.
     * Swapping two arguments of the same type still compiles but binds the wrong view.
     */
    protected BuildingInfoBinding(Object bindingComponent, View root, int localFieldCount
        , MaterialCardView publicCardView
        , ConstraintLayout publicCellView
        , ImageView publicImageView
        , LinearLayout publicLinearLayout
        , ConstraintLayout publicContentView
        , CoordinatorLayout publicCoordinatorLayout
        , NestedScrollView publicScrollView
        , TextView publicTitleView
        , TextView publicNameView
        , TextView publicSubtitleView
        , TextView publicAddressView
        , TextView publicLabelView
        , TextView publicDescriptionView
        , View publicDividerView
    ) {
        // localFieldCount sets how many LiveData slots the base class can observe for this
        // binding.
        super(bindingComponent, root, localFieldCount);
        this.cardView = publicCardView;
        this.imageView = publicImageView;
        this.linearLayout = publicLinearLayout;
        this.coordinatorLayout = publicCoordinatorLayout;
        this.titleView = publicTitleView;
        this.nameView = publicNameView;
        this.subtitleView = publicSubtitleView;
        this.addressView = publicAddressView;
        this.labelView = publicLabelView;
        this.descriptionView = publicDescriptionView;
        this.dividerView = publicDividerView;
    }

    public final CoordinatorLayout coordinatorLayout;
    public final TextView titleView;
    public final TextView nameView;
    public final TextView subtitleView;
    public final TextView addressView;
    public final TextView labelView;
    public final TextView descriptionView;
    public final View dividerView;
}
