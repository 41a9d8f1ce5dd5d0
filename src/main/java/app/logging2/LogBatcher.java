/*
 * Collects event logs in a LogQueue and uploads pending entries to a debug endpoint taken from a
 * server config. The constructor binds a main-thread Handler and calls fetchUrls, whose reply goes
 * through applyServerConfig to set debugLogEndpoint and start flushIfReady. flushIfReady has
 * CardHolderManager refresh the token, then posts the pending logs through uploadLogs. The
 * server's reply reaches handleAck, which marks ids with status 1 or 2. Inserts, log and status
 * updates, and flushes do nothing unless debugMode is on, and setDataStore must run before
 * getLogId or any flush.
 */
package app.logging2;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.belrevo.android.libsupremaac.SupremaAc;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import app.AcPreferences;
import app.mitavik.EnvConfig;
import app.holder.CardHolderManager;
import app.holder.HttpClient;
import app.mitavik.ResultCallback;
import logstore.LogQueue;
import com.google.gson.reflect.TypeToken;
import mitavik.crypto.MiscUtils;
import mitavik.crypto.ServerTime;

public abstract class LogBatcher {
    public Handler handler;
    /**
     * Null until setDataStore. Each flushIfReady that finds pending logs reposts this task 60 s
     * later, and its run calls flush while the queue still holds pending entries, so retries go on
     * until the queue drains.
     */
    public FlushTask timerTask = null;
    public LogQueue dataStore = null;

    public Boolean debugMode = false;
    /**
     * When this is empty or null, flushIfReady fetches the config again instead of uploading.
     */
    public String debugLogEndpoint = "";

    public LogBatcher() {
        handler = new Handler(Looper.getMainLooper());
        fetchUrls();
    }

    /**
     * dataStore.nextId() is called before debugMode is checked, so a null store throws even
     * outside debug mode. In debug mode the id is advanced by one, a row holding only logId is
     * inserted with the server time, and the id is saved in AcPreferences. A nextId of 7 yields 8
     * in debug mode and 7 otherwise.
     */
    public int getLogId() {
        int logId = dataStore.nextId();
        if(!debugMode) return logId;
        logId++;
        HashMap<String, Object> payload = new HashMap<>();
        payload.put("logId", ""+logId);
        dataStore.insert(logId, payload, getTimestamp());
        AcPreferences prefs = AcPreferences.getInstance();
        prefs.setLastAcLogId(logId);
        return logId;
    }

    public void setStatusCode(int logId, long code) {
        if(!debugMode) return;
        dataStore.updateStatus(logId, code);
    }

    public void pushLogQueue(int logId, HashMap<String, Object> log) {
        if(!debugMode) return;
        dataStore.updateLog(logId, log);
    }

    public void onCallback(ResultCallback callback) {

    }

    public abstract void flush();

    public void setDataStore(LogQueue logQueue) {
        this.dataStore = logQueue;
        this.timerTask = new FlushTask(this, logQueue) {
            @Override
            public void run() {
                if(queue == null) return;
                HashMap[] logs = queue.loadPending();
                int count = logs.length;
                // With no pending rows there is no flush call and so no new post, which ends the
                // retry chain.
                if(count<=0) return;
                if(batcher != null) batcher.flush();
            }
        };
    }

    public  void setDebugMode(Boolean enable) {
        debugMode = enable;
    }

    public  void setDebugEndpoint(String endpoint) {
       debugLogEndpoint = endpoint;
    }

    //adapter
    private void forwardConfig(LogBatcher batcher, HashMap<String, Object> result) {
        batcher.applyServerConfig(result);
    }

    private void forwardUpload(LogBatcher batcher, HashMap<String, Object> logs) {
        batcher.uploadLogs(logs);
    }

    private void forwardAck(LogBatcher batcher, HashMap<String, Object> result) {
        batcher.handleAck(result);
    }

    public final void applyServerConfig(HashMap<String, Object> result) {
        try {
            // The reply carries its settings as a JSON string under "record". A non-string value
            // or bad JSON is caught here, and a null or empty map returns with nothing changed.
            String strRecord = (String) result.get("record");

            Gson gson = new Gson();
            HashMap<String, String> _mapMap = gson.fromJson(strRecord
                    , new TypeToken<HashMap<String, String>>() {
                    }.getType());
            if(_mapMap == null || _mapMap.isEmpty()) {
                return;
            }
            // A record without "eventlog" sets the endpoint to null and skips the flush.
            debugLogEndpoint = (String)_mapMap.get("eventlog");
            if(debugLogEndpoint == null || debugLogEndpoint.isEmpty()) {
                return;
            }
            flushIfReady();
        } catch (Exception e){
            e.toString();
            e.printStackTrace();
        }
    }

    /**
     * On failure nothing is marked, so the entries stay pending for the 60-second timer posted by
     * flushIfReady. A body that Jackson cannot parse reaches handleAck as null.
     */
    public final void uploadLogs(HashMap<String, Object> payload) {
        String authToken = SupremaAc.getInstance().getUserViewModel().getUser().getToken();
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", " Bearer "+ authToken);
        HttpClient.getInstance().postMap(debugLogEndpoint, header, payload, new HttpClient.HttpCallback() {

            @Override public void onSuccess(Object conn, String raw) {
                ObjectMapper objectMapper = new ObjectMapper();
                HashMap<String, Object> result = null;
                try {
                    result = objectMapper.readValue(raw, HashMap.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                forwardAck(LogBatcher.this, result);
            }
            @Override public void onFailure(String msg) { }

            @Override public void onRecordSuccess(Object conn, HashMap<String, Object> result) {
                forwardAck(LogBatcher.this, result);
            }
        });
    }

    public final void fetchUrls() {
        HashMap<String, String> header = new HashMap<>();
        // The setting swp.biostar.host points the SDK's cloud elsewhere (at the stand-in server).
        String url = System.getProperty("swp.biostar.host", "https://" + EnvConfig.getApiHost() + ".service.example") + "/v1/urls";
        // Only onRecordSuccess acts, so a failed or non-record reply leaves debugLogEndpoint
        // unchanged.
        HttpClient.getInstance().get(url, header, new HttpClient.HttpCallback() {
            @Override public void onSuccess(Object conn, String raw) {}
            @Override public void onFailure(String msg) {}

            @Override
            public void onRecordSuccess(Object conn, HashMap<String, Object> result) {
                forwardConfig(LogBatcher.this, result);
            }
        });
    }

    public final long getTimestamp() {
        return ServerTime.getInstance().getServerTimeMillis();
    }

    /**
     * Ids arrive as strings. Success and duplicated ids merge into one ordered set and get status
     * 1, while failed ids get status 2. With success ["3","5"], duplicated ["5","6"] and failed
     * ["7"], ids 3, 5 and 6 become 1 and id 7 becomes 2. A non-numeric id throws
     * NumberFormatException, which is caught below and stops the remaining updates.
     */
    public final void handleAck(HashMap<String, Object> cmdData) {
        try {
            // ACK 목록
            ArrayList<String> successLogList = (ArrayList<String>) cmdData.get("success");
            ArrayList<String> dupLogList = (ArrayList<String>) cmdData.get("duplicated");
            ArrayList<String> errorLogList = (ArrayList<String>) cmdData.get("failed");

            // 성공 ACK 처리
            if (!successLogList.isEmpty()
                    || (dupLogList != null && !dupLogList.isEmpty())) {
                // 성공 + 중복 로그를 하나의 로그 목록으로 처리
                Set<String> succIds = new LinkedHashSet<>(successLogList);
                if (dupLogList != null && !dupLogList.isEmpty()) succIds.addAll(dupLogList);

                for (String id : new ArrayList<>(succIds)) {
                    setStatusCode(Integer.parseInt(id), 1L);
                }
            }
            // 실패 ACK 처리
            if (errorLogList != null && !errorLogList.isEmpty()) {
                for (String id : errorLogList) {
                    setStatusCode(Integer.parseInt(id), 2L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getPendingLogs();
    }

    /**
     * Any exception, including a missing store, becomes null, which flushIfReady treats as nothing
     * to send.
     */
    public HashMap[] getPendingLogs() {
        try {
            return dataStore.loadPending();
        } catch (Exception e) {
            return null;
        }

    }

    public void flushIfReady() {
        if(!debugMode) return;
        // Cancelling the earlier post first means repeated calls within a minute leave a single
        // timer, counted from the last call.
        handler.removeCallbacksAndMessages(null); // 기존 대기 삭제
        HashMap[] logs = getPendingLogs();
        if(logs==null || logs.length<=0) return;
        // Once an endpoint is known, the config reply calls flushIfReady again.
        if(debugLogEndpoint == null || debugLogEndpoint.isEmpty()) {
            fetchUrls();
            return;
        }

        CardHolderManager holderManager = CardHolderManager.getInstance();
        // The upload happens only when the refresh reports 0, and it sends the logs read above as
        // a JSON array under "logs".
        holderManager.refreshToken(new CardHolderManager.StatusCallback() {
            @Override
            public void onResult(int resultNo, String message) {
                if(resultNo!=0) return;
                HashMap<String, Object> payload = new HashMap<>();
                payload.put("logs", MiscUtils.toJsonArray(logs));
                forwardUpload(LogBatcher.this, payload);
            }
        });
        // debounce : 1분뒤
        handler.postDelayed(timerTask, 60_000);
    }
}
