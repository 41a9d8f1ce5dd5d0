package callback;

import android.widget.CompoundButton;

/**
 * The checked-change listener data binding generates for android:onCheckedChanged expressions:
 * each change goes to the binding with the id of the expression it came from.
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    private final CheckedChangeListener mListener;
    private final int mSourceId;

    public CheckedChangeHandler(CheckedChangeListener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(CompoundButton callbackArg_0, boolean callbackArg_1) {
        mListener._internalCallbackOnCheckedChanged(mSourceId, callbackArg_0, callbackArg_1);
    }

    public interface CheckedChangeListener {
        void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1);
    }
}
