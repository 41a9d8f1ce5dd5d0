package mitavik.crypto;

import android.os.Build;

/**
 * The phone's OS version and model, as sent in the access SDK's log reports (LogManager).
 */
public class DeviceInfo {
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
