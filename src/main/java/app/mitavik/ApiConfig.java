package app.mitavik;

public class ApiConfig {
    public static final byte[] primaryKey = {(byte) 0x00, (byte) 0x00};

    public static final byte[] secondaryKey = {(byte) 0x00};
    /**
     * isEnabled() always returns true, so the first URL is the one used. The setting swp.biostar.host points the SDK's
     * cloud elsewhere (at the stand-in server).
     */
    public static final String apiBaseUrl = System.getProperty("swp.biostar.host", EnvConfig.isEnabled() ? "https://api.service.example" : "https://beta-api.service.example") + "/v1";
}
