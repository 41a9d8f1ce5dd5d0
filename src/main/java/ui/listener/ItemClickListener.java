package ui.listener;

import android.view.View;

import androidx.annotation.NonNull;

/**
 *  Implementing item click listener interface.
 */
public final class ItemClickListener implements View.OnClickListener
{
    /**
     *  Implementing item click callback interface.
     */
    public interface ItemClickCallback 
    {
        /**
         *  Called when the view at the given position is clicked.
         *
         *  @param position position of the view.
         *  @param view 	the view.
         */
        void onItemClicked(final int position, @NonNull final View view);
    }

    /**
     * Both values are fixed at construction, so one listener instance serves one position.
     */
    final ItemClickCallback callback;
    final int position;

    /**
     *  Constructor.
     *
     *  @param callback 	callback of the view.
     *  @param position 	position of the view.
     */
    public ItemClickListener(@NonNull final ItemClickCallback callback, final int position) 
    {
        this.callback = callback;
        this.position = position;
    }

    /**
     *  View.OnClickListener override method.
     *
     *  @param view 	the view.
     */
    @Override
    public void onClick(@NonNull final View view) 
    {
        // Passes the stored position, not one looked up at click time.
        this.callback.onItemClicked(this.position, view);
    }
}
