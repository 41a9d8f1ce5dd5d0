/*
 * Exposes the elevator list layout's error container, error text, scroll container and two lists
 * as public fields for a data binding subclass. The constructor passes component, view and
 * localFieldCount to ViewDataBinding and keeps five of the twelve views it is given.
 */
package elevators.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 *  Base view data binding class for the elevator list layout.
 */
public abstract class ElevatorListBindingBase extends ViewDataBinding 
{
    @NonNull 
    public final ConstraintLayout layoutError;

    @NonNull
    public final NestedScrollView mainLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RecyclerView secondRecyclerView;

    @NonNull
    public final TextView textViewError;

	/**
	 * The subclass call must follow this order exactly. The ConstraintLayout becomes layoutError,
	 * the NestedScrollView becomes mainLayout, the first RecyclerView becomes recyclerView and the
	 * second becomes secondRecyclerView. A swap of same-typed arguments would compile but bind the
	 * wrong view.
	 */
	protected ElevatorListBindingBase(final Object component, final View view, int localFieldCount, final AppBarLayout appBarLayout,
                                	  final ImageView imageView, final ConstraintLayout constraintLayout, 
                                	  final NestedScrollView nestedScrollView, final RecyclerView recyclerView,
                                	  final RecyclerView secondRecyclerView, final TextView subtitleText, 
                                	  final TextView textView4, final Toolbar toolbar, final TextView titleText,
									  final View view2, final View view3) 
    {
        super(component, view, localFieldCount);
        this.layoutError = constraintLayout;
        this.mainLayout = nestedScrollView;
        this.recyclerView = recyclerView;
        this.secondRecyclerView = secondRecyclerView;
        // The error text field is filled from the textView4 argument, not from titleText.
        this.textViewError = textView4;
    }
}
