/*
 * Process-wide singleton that passes each activity lifecycle event on to every registered
 * LifecycleCallback, in registration order. Listeners are appended under a lock on the list. Each
 * event takes a snapshot of the list under the same lock and then calls the listeners outside it,
 * so registration from another thread cannot disturb an event that is already being delivered.
 */
package com.oblevex.justinmobile.obscured;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class ActivityLifecycleDispatcher implements LifecycleCallback {

    /**
     * Created eagerly, and the constructor is private, so getInstance is the only way to reach the
     * dispatcher.
     */
    private static final ActivityLifecycleDispatcher instance = new ActivityLifecycleDispatcher();

    /**
     * Assigned once in the constructor and used as its own lock for every read and write.
     */
    private ArrayList<LifecycleCallback> listeners;

    private ActivityLifecycleDispatcher() {
        listeners = new ArrayList<LifecycleCallback>();
    }

    public static ActivityLifecycleDispatcher getInstance() {
        return instance;
    }

    /**
     * Despite its name, this calls no listener: it returns a copy of the listeners as an array, or
     * null when none are registered so callers can skip the loop.
     */
    private Object[] notifyListeners() {
        synchronized (listeners) {
            if (listeners.size() <= 0) {
                return null;
            }

            return listeners.toArray();
        }
    }

    /**
     * Duplicates are kept, so a listener added twice receives each event twice.
     */
    void addListener(LifecycleCallback listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Because of the snapshot, a listener may register another listener during the callback;
        // the new one sees only later events.
        Object[] iterator = notifyListeners();
        if (iterator != null) {
            for (Object listener: iterator) {
                ((LifecycleCallback) listener).onActivityCreated(activity, savedInstanceState);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Object[] iterator = notifyListeners();
        if (iterator != null) {
            for (Object listener: iterator) {
                ((LifecycleCallback) listener).onActivityDestroyed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Object[] iterator = notifyListeners();
        if (iterator != null) {
            for (Object listener: iterator) {
                ((LifecycleCallback) listener).onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Object[] iterator = notifyListeners();
        if (iterator != null) {
            for (Object listener: iterator) {
                ((LifecycleCallback) listener).onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Object[] iterator = notifyListeners();
        if (iterator != null) {
            for (Object listener: iterator) {
                ((LifecycleCallback) listener).onActivitySaveInstanceState(activity, outState);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Object[] iterator = notifyListeners();
        if (iterator != null) {
            for (Object listener: iterator) {
                ((LifecycleCallback) listener).onActivityStarted(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Object[] iterator = notifyListeners();
        if (iterator != null) {
            for (Object listener : iterator) {
                ((LifecycleCallback) listener).onActivityStopped(activity);
            }
        }
    }
}
