package callback;

import android.view.View;

/**
 * The click listener that the data binding compiler generates for a layout's click bindings: it
 * hands each click, with the id of the binding that set it, back to the binding.
 */
public final class ClickHandler implements View.OnClickListener {

  /** Form used by bindings that implement the generated callback method. */
  public interface Listener {
    void _internalCallbackOnClick(int sourceId, View callbackArg_0);
  }

  /** Form used by bindings that name the callback onCallbackClick. */
  public interface ClickCallback {
    void onCallbackClick(int sourceId, View view);
  }

  private final Listener mListener;
  private final ClickCallback mCallback;
  private final int mSourceId;

  public ClickHandler(Listener listener, int sourceId) {
    mListener = listener;
    mCallback = null;
    mSourceId = sourceId;
  }

  public ClickHandler(ClickCallback callback, int sourceId) {
    mListener = null;
    mCallback = callback;
    mSourceId = sourceId;
  }

  @Override
  public void onClick(View callbackArg_0) {
    if (mListener != null) {
      mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    } else {
      mCallback.onCallbackClick(mSourceId, callbackArg_0);
    }
  }
}
