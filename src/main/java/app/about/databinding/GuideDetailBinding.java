/*
 * Declares the view fields and the protected view-model variable for the guide detail layout. A
 * concrete subclass passes the views it finds in the layout to this constructor in a fixed order.
 * ViewDataBinding handles observation with the given slot count.
 */
package app.about.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanix.feature_about.ui.viewmodel.GuideDetailViewModel;

public abstract class GuideDetailBinding extends ViewDataBinding {
    // variables.
    protected GuideDetailViewModel viewModel;
    // views.
    public final ProgressBar progressBar;



    /**
     * The argument order must match the subclass's casts; views of the same type in swapped
     * positions compile but bind the wrong view.
     */
    protected GuideDetailBinding(Object bindingComponent, View root, int localFieldCount
        , ConstraintLayout publicTitleLayout
        , ConstraintLayout publicMapLayout
        , CoordinatorLayout publicCoordinatorLayout
        , NestedScrollView publicScrollView
        , ProgressBar publicProgressBar
        , RecyclerView publicRecyclerView
        , TextView publicTitleView
        , TextView publicBodyView
        , TextView publicFooterView
    ) {
        // localFieldCount sets how many LiveData slots the base class observes for this binding.
        super(bindingComponent, root, localFieldCount);
        this.coordinatorLayout = publicCoordinatorLayout;
        this.progressBar = publicProgressBar;
        this.recyclerView = publicRecyclerView;
        this.titleView = publicTitleView;
        this.bodyView = publicBodyView;
        this.footerView = publicFooterView;
    }

    public final CoordinatorLayout coordinatorLayout;
    public final RecyclerView recyclerView;
    public final TextView titleView;
    public final TextView bodyView;
    public final TextView footerView;
}
