package com.oblevex.justinmobile.obscured;

import android.os.Build;

/** The platform version checks the JustIN internals make. */
public class SdkVersion {

    public static boolean isLollipopOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
