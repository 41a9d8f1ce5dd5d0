package callback;

import android.view.View;

/**
 * The click listener data binding generates for a layout's android:onClick expressions: it hands
 * each click to the binding with the id of the expression it came from.
 */
public final class OnClickListener implements View.OnClickListener {
    private final OnClickCallback mListener;
    private final int mSourceId;

    public OnClickListener(OnClickCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener.onClick(mSourceId, callbackArg_0);
    }

    public interface OnClickCallback {
        void onClick(int sourceId, View callbackArg_0);
    }
}
