/*
 * Sends app logs to a log server whose host is looked up once and cached. init records the app
 * version and creates the LogSender that updateReport, reportFailure, reportEvent and
 * sendStoredLogs rely on, so it must run first. Uploads go through fetchHostThen, which resolves
 * host from the "/v1/urls" config before its callback posts to host plus "/v1/debug/app-logs".
 * sendLogs sends stored entries and clears them on success, while sendDebugLogs sends one fresh
 * entry and ignores the reply.
 */
package app.logging2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

import java.util.HashMap;

import app.mitavik.EnvConfig;
import app.holder.HttpClient;
import app.mitavik.ResultCallback;
import logstore.LogSender;
import report.BugReport;
import com.google.gson.reflect.TypeToken;
import mitavik.crypto.DeviceInfo;
import mitavik.crypto.FileLogger;

public class LogManager {


    public static LogManager instance;
    public LogSender sender;

    /**
     * Built as versionName.versionCode, so versionName "1.4" with code 12 gives "1.4.12". It stays
     * empty if the package lookup fails.
     */
    public String appVersion = "";
    /**
     * Empty means the host has not been fetched yet; once set, fetchHostThen skips the network
     * request.
     */
    public String host = "";

    public static LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    /**
     * Log Manager Initailize
     * @param context Context
     */
    public void init(Context context) {

        // A failed lookup only leaves appVersion empty; the sender is still created.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pInfo.versionName+"."+pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sender = new LogSender(context);
    }

    /**
     * Save temporary event log
     * @param code code
     * @param siteId SiteId
     * @param info variable param log
     */
    public void updateReport(int code, String siteId, HashMap<String, Object> info) {
        // The sender builds the base payload for code and siteId, the BugReport adds info to it,
        // and the report is then handed back to sender.send.
        HashMap<String, Object> payload = sender.buildPayload(code, siteId);
        BugReport bug = new BugReport(code, siteId, payload);
        bug.addInfo(info);
        sender.send(bug);
    }

    /**
     * Send pending logs to server
     * @param callback response callback
     */
    public void sendStoredLogs(ResultCallback callback){
        // An empty pending list makes sendLogs throw NullPointerException at once, before any
        // request is made.
        HashMap[] logs = sender.loadPending();
        sendLogs(logs, callback);
    }

    /**
     * Build the request body of a log entry
     */
    public final HashMap<String, Object> buildRequestBody(String siteId, int code, HashMap<String, Object> info) {
        // issuedAt is the device clock in milliseconds as a string, and sdkVersion is a fixed
        // literal. info is stored as the nested map it was given.
        HashMap<String, Object> body = new HashMap<>();
        body.put("appVersion", appVersion);
        body.put("sdkVersion", "2.3.9");
        body.put("osVersion", DeviceInfo.getOsVersion());
        body.put("model", DeviceInfo.getModel());
        body.put("issuedAt",""+ System.currentTimeMillis());
        body.put("siteId", siteId);
        body.put("info", info);
        return body;
    }

    /**
     * Pass code and siteId to the sender
     * @param code error code
     * @param siteId sourceId
     */
    public void reportFailure(int code, String siteId) {
        sender.sendFailure(code, siteId);
    }

    /**
     * Build a request body and pass it to the sender
     * @param code error code
     * @param siteId source
     * @param info key-value information
     */
    public void reportEvent(int code, String siteId, HashMap<String, Object> info){
        HashMap<String, Object> body = buildRequestBody(siteId, code, info);
        sender.sendEvent(code, siteId,  body);
    }


    /**
     * With a cached host, onReady runs at once on the caller's thread. Otherwise the callback runs
     * only after the config's "record" JSON parses to a non-empty map. An empty map, a request
     * failure or a parse error means onReady never runs and the send is dropped. Calls made before
     * the reply arrives each send their own request.
     */
    public final void fetchHostThen(final Callback callback) {
        if (host.isEmpty()) {
            HashMap<String, String> header = new HashMap<>();
            String url = EnvConfig.baseUrl + "/v1/urls";
            HttpClient.getInstance().get(url, header, new HttpClient.HttpCallback() {
                @Override public void onSuccess(Object conn, String raw) {}
                @Override public void onFailure(String msg) {}

                @Override
                public void onRecordSuccess(Object conn, HashMap<String, Object> result) {
                    try {
                        String strRecord = (String) result.get("record");

                        Gson gson = new Gson();
                        HashMap<String, String> _mapMap = gson.fromJson(strRecord
                                , new TypeToken<HashMap<String, String>>() {
                                }.getType());
                        if(_mapMap == null || _mapMap.isEmpty()) {
                            return;
                        }
                        setHost((String)_mapMap.get("host"));
                        callback.onReady();
                    } catch (Exception e){
                        FileLogger.logError("AcLogManager", "gett log server error :" + e.toString());
                        e.printStackTrace();
                    }
                }
            });
        } else {
            callback.onReady();
        }
    }

    /**
     * Called once the log server host is known
     */
    public interface Callback { void onReady(); }

    /**
     * Send logs to the server
     * @param logs log list
     * @param cb response callback
     */
    public void sendLogs(HashMap[] logs, final ResultCallback cb) {
        // Both an empty and a null array throw NullPointerException here, the null one through
        // logs.length.
        if (logs.length <= 0) {
            throw new NullPointerException();
        }

        fetchHostThen(new Callback() {
            @Override public void onReady() {
                HashMap<String, String> header = new HashMap<>();
                String url = getHost()+"/v1/debug/app-logs";
                HttpClient.getInstance().postArray(url, header, logs, new HttpClient.HttpCallback() {
                    @Override
                    public void onSuccess(Object conn, String raw) {
                        // Success clears the sender's whole pending store and reports
                        // onSuccess(null). Failure only calls onFailure(null), so stored entries
                        // remain for the next sendStoredLogs.
                        getSender().clearPending();
                        cb.onSuccess(null);
                    }

                    @Override public void onRecordSuccess(Object conn, HashMap<String, Object> result) {

                    }

                    @Override public void onFailure(String msg) { cb.onFailure(null); }
                });
            }
        });
    }

    // ===== getters & setters =====
    private String getHost() { return host; }
    private void setHost(String host) { this.host = host; }

    private LogSender getSender() { return sender; }

    /**
     * Builds one entry with code 9 and sends it without storing it. Every reply is ignored, so a
     * failed send is not retried.
     */
    public void sendDebugLogs(String siteId, HashMap<String, Object> info) {
        fetchHostThen(new Callback() {
            @Override public void onReady() {
                final HashMap[] logs = new HashMap[1];
                logs[0] = buildRequestBody(siteId,9,info);
                HashMap<String, String> header = new HashMap<>();
                String url = getHost()+"/v1/debug/app-logs";
                HttpClient.getInstance().postArray(url, header, logs, new HttpClient.HttpCallback() {
                    @Override
                    public void onSuccess(Object conn, String raw) {
                    }

                    @Override public void onRecordSuccess(Object conn, HashMap<String, Object> result) {

                    }

                    @Override public void onFailure(String msg) {
                    }
                });
            }
        });
    }
}
