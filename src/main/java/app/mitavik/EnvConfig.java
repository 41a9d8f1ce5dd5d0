/*
 * Derives environment settings from a fixed name: getEnvName returns "mc", so isCustomServer and
 * isDev are false and getApiHost yields "api.mc". Both boolean constants are computed once at
 * class load.
 */
package app.mitavik;

public class EnvConfig {

    public static boolean isEnabled() {
        return true;
    }

    public static final boolean isCustomServer = isCustomEnv();

    public static boolean isCustomEnv() {
        return !getEnvName().startsWith("mc");
    }

    public static final boolean isDev = isDevEnv();

    public static boolean isDevEnv() {
        return getEnvName().startsWith("dev");
    }

    public static String getApiHost() {
        String envName = getEnvName();
        if(envName.startsWith("mc")) {
            envName = "mc";
        }
        // Any other name would be prefixed, e.g. "dev" gives "dev-api.mc".
        return (envName.equals("mc") ? "" : envName + "-") + "api.mc";
    }

    // The setting swp.holder.host points the holder cloud elsewhere (at the stand-in server).
    public static final String baseUrl = System.getProperty("swp.holder.host", "https://" + getApiHost() + ".vendor.example");

    public static String getEnvName() {
        String env = "release";
        // build type compared with "debug"
        if ("release".equals("debug")) {
            env = "dev";
        }
        if (env.equals("release")) {
            return "mc";
        }
        return env;
    }
}
