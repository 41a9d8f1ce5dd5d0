package app.mitavik;

public class ApiConfig {
    public static final byte[] primaryKey = {(byte) 0x00, (byte) 0x00};

    public static final byte[] secondaryKey = {(byte) 0x00};
    /**
     * isEnabled() always returns true, so the first URL is the one used.
     */
    public static final String apiBaseUrl = EnvConfig.isEnabled() ? "https://api.service.example/v1" : "https://beta-api.service.example/v1";
}
