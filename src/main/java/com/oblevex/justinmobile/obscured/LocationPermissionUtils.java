package com.oblevex.justinmobile.obscured;

import android.content.Context;
import android.os.Build;

/**
 * Decides whether the location permission has to be handled at runtime:
 * the app must target API 23 or higher and the SDK version check must pass.
 */
public class LocationPermissionUtils {

    /**
     * Compares the app's targetSdkVersion, not the device's API level.
     */
    public static boolean targetsApi23OrHigher(Context context) {

        return context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
    }

    /**
     * Both the app target and the running SDK must be at least M.
     */
    public static boolean requiresLocationPermission(Context context) {

        return targetsApi23OrHigher(context) && SdkVersion.isAtLeastM();
    }
}
