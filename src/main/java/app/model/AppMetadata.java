/*
 * Immutable holder that carries descriptive values about the app build, the device and the session
 * as one object. All fields are public and final and are set once in the constructor.
 */
package app.model;

import com.google.firebase.crashlytics.internal.common.v_2;

public class AppMetadata {

    public final String appName;
    public final String appVersion;
    public final String buildId;
    public final String deviceModel;
    public final v_2 osInfo;
    public final String manufacturer;
    public final String locale;
    public final String sessionId;
    public final int sdkVersion;

    /**
     * Stores each argument as given; nothing is validated or defaulted, so nulls pass through to
     * whoever reads the fields.
     */
    public AppMetadata(
            String appName,
            String appVersion,
            String buildId,
            String deviceModel,
            v_2 osInfo,
            String manufacturer,
            String locale,
            String sessionId,
            int sdkVersion) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.buildId = buildId;
        this.deviceModel = deviceModel;
        this.osInfo = osInfo;
        this.manufacturer = manufacturer;
        this.locale = locale;
        this.sessionId = sessionId;
        this.sdkVersion = sdkVersion;
    }
}
