/*
 * Adapts the platform's activity lifecycle callbacks onto a LifecycleCallback. Each of the seven
 * callbacks is passed straight to the delegate with the same arguments, so the delegate sees
 * events in the order the platform delivers them.
 */
package com.oblevex.justinmobile.obscured;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class ActivityLifecycleForwarder implements Application.ActivityLifecycleCallbacks {
	/**
	 * Set once by the constructor and not checked for null, so with a null delegate every callback
	 * throws a NullPointerException.
	 */
	private LifecycleCallback delegate;

    public ActivityLifecycleForwarder(LifecycleCallback delegate) {
        this.delegate = delegate;

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        delegate.onActivityCreated(activity, savedInstanceState);
    }

	@Override
	public void onActivityDestroyed(Activity activity) {
		delegate.onActivityDestroyed(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		delegate.onActivityPaused(activity);
	}

    @Override
    public void onActivityResumed(Activity activity) {
        delegate.onActivityResumed(activity);
    }

	@Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		delegate.onActivitySaveInstanceState(activity, outState);
    }

	@Override
    public void onActivityStarted(Activity activity) {
        delegate.onActivityStarted(activity);
    }

	@Override
    public void onActivityStopped(Activity activity) {
        delegate.onActivityStopped(activity);
    }
}
