package app.mitavik;

import android.content.Context;

/**
 * Holds the context used by a service.
 */
public abstract class ContextHolder {
    /**
     * Public and unchecked, so it holds whatever was last set, including null.
     */
    public Context mContext;

    /**
     * Sets the context.
     * @param context The context to be set.
     */
    public void setServiceContext(Context context) {
        mContext = context;
    }

    /**
     * Retrieves the context.
     * @return The current context.
     */
    public Context getServiceContext() {
        return mContext;
    }
}
