/*
 * Base for the elevator edit layout binding. The constructor passes component, root and
 * localFieldCount to ViewDataBinding and keeps only the RecyclerView from the views it receives,
 * exposing it as a public field.
 */
package elevators.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 *  Base view data binding class for the elevator edit layout.
 */
public abstract class ElevatorEditBindingBase extends ViewDataBinding 
{
    @NonNull
    public final RecyclerView recyclerView;

	/**
	 * Subclasses must pass the views in this fixed order; the RecyclerView is the fourth view
	 * argument, after the app bar, image and scroll view.
	 */
	protected ElevatorEditBindingBase(final Object component, final View root, int localFieldCount, final AppBarLayout appBarLayout, 
    								  final ImageView imageView, final NestedScrollView nestedScrollView, 
    								  final RecyclerView recyclerView, final TextView subtitleText,
									  final Toolbar toolbar, final TextView titleText, final View view) 
    {
        super(component, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
