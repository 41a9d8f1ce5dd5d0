/*
 * Keeps one shared logger that tags each event with the current log id and pushes a single,
 * ever-growing parameter map into the LogBatcher store. start must run before getLogId, which
 * stores the id in logId and copies it into params. reportCode and putParam then add keys and push
 * the whole map under that id.
 */
package app.logging2;

import android.content.Context;

import java.util.HashMap;

import app.mitavik.ResultCallback;
import logstore.LogQueue;

public class EventLogger extends LogBatcher {

    public static EventLogger instance;

    public static EventLogger getInstance() {
        if (instance == null) {
            instance = new EventLogger();
        }
        return instance;
    }

    public int logId = 0;

    public HashMap params = new HashMap();

    @Override public int getLogId() {
        logId = super.getLogId();

        params.put("logId", ""+logId);
        return logId;
    }

    @Override public void setDebugMode(Boolean enable) {
        super.setDebugMode(enable);
    }

    @Override public void setDebugEndpoint(String endpoint) {
        super.setDebugEndpoint(endpoint);
    }

    /**
     * Category "10" is used for codes 0x50 or 0x13 and "11" for all others, followed by the code
     * zero-padded to at least three digits: 0x13 gives "10019" and 5 gives "11005".
     */
    public void reportCode(int code) {
        String category = "11";
        if(code == 0x50 || code == 0x13) {
            category = "10";
        }
        String strCode = String.format("%03d",code);
        params.put("code", category+strCode);
        super.pushLogQueue(logId, params);
    }

    public void start(Context context) {
        setDataStore(new LogQueue(context, 0));
    }

    public void putParam(String key, Object value) {
        params.put(key, value);
        super.pushLogQueue(logId, params);
    }

    @Override
    public void flush() {
        this.flushIfReady();
    }

    @Override
    public void flushIfReady() {
        super.flushIfReady();
    }

    public void registerCallback(ResultCallback callback) {
        super.onCallback(callback);
    }

}
