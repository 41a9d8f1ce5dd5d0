package app.ui.click;

import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {

    /** The position of the item */
    final int position;
    /** Callback listener */
    final ClickCallback callback;

    /**
     * Create a new {@link ClickDispatcher}.
     *
     * @param callback the callback
     * @param position the position of the item
     */
    public ClickDispatcher(ClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    /**
     * Called when an item has been clicked.
     *
     * @param v the view clicked.
     */
    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }

    /**
     * Callback interface for obtaining click events.
     */
    public interface ClickCallback {

        /**
         * Called when an item is clicked.
         *
         * @param position the position of the item clicked
         * @param v the view clicked
         */
        void onItemClick(int position, View v);
    }
}
