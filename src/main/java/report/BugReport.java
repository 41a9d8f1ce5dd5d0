package report;

import java.util.HashMap;
import java.util.Map;

/**
 * One row of the access SDK's bug report table `ac_bug_report` (AppDatabase): the report code
 * (column `type`), the site id and the report body (column `log`, stored as JSON).
 */
public class BugReport {
    public final int code;
    public final String siteId;
    public final HashMap<String, Object> payload;

    public BugReport(int code, String siteId, HashMap<String, Object> payload) {
        this.code = code;
        this.siteId = siteId;
        this.payload = payload != null ? payload : new HashMap<String, Object>();
    }

    /**
     * Adds the entries to the body's "info" map, keeping the info already there.
     */
    public void addInfo(HashMap<String, Object> info) {
        if (info == null) return;
        HashMap<String, Object> merged = new HashMap<>();
        Object old = payload.get("info");
        if (old instanceof Map) {
            merged.putAll((Map<String, Object>) old);
        }
        merged.putAll(info);
        payload.put("info", merged);
    }
}
