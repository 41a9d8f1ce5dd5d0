package callback;

import android.view.View;

/**
 * The click listener data binding generates for android:onClick expressions: each click goes to
 * the binding with the id of the expression it came from.
 */
public final class ClickListener implements View.OnClickListener {
    private final Listener mListener;
    private final int mSourceId;

    public ClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }
}
