package com.oblevex.justinmobile.obscured;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;

/**
 * Facilitates registration of Activity lifecycle callbacks
 **/
public class ActivityLifecycleHelper  {

    /**
     * Evaluated once at class load: below API 14 the legacy dispatcher is used, since
     * registerActivityLifecycleCallbacks only exists from 14.
     */
    public static final boolean useLegacyCallbacks = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;

    /**
     * Registers Activity lifecycle callbacks with the application
     **/
    @TargetApi(14)
    private static void registerCallbacks(Application application, LifecycleCallback listener) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleForwarder(listener));
    }

    /**
     * Registers Activity lifecycle callbacks with the legacy dispatcher
     **/
    private static void registerLegacyCallbacks(LifecycleCallback listener) {
        ActivityLifecycleDispatcher.getInstance().addListener(listener);
    }

    /**
     * Registers Activity lifecycle callbacks
     **/
    public static void register(Application application, LifecycleCallback listener){
        if (useLegacyCallbacks) {
            registerLegacyCallbacks(listener);
        } else {
            registerCallbacks(application, listener);
        }
    }
}
