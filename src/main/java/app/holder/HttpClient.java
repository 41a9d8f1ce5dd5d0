/*
 * Sends JSON HTTP requests with OkHttp and reports the results through HttpCallback. get and post
 * each build a new OkHttpClient and start a thread whose task builds the request and enqueues it,
 * so callbacks run later on OkHttp's threads. postMap and postArray first turn maps into a JSON
 * string. The singleton keeps the latest response in lastResponse and the latest GET record in
 * lastRecord, whichever request finishes last.
 */
package app.holder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mitavik.crypto.FileLogger;

public class HttpClient {
    public final String tag = HttpClient.class.getSimpleName();

    /**
     * Created lazily by getInstance, without locking.
     */
    public static HttpClient instance = null;
    public HashMap<String, Object> lastRecord;

    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * The started thread only builds and enqueues the request and ends before the response
     * arrives.
     */
    public void get(String path, Map<String, String> header, HttpCallback callback) {
        OkHttpClient client = new OkHttpClient();
        new Thread(new GetTask(this, path, header, client, callback)).start();
    }

    public void post(String path, Map<String, String> headers, String data, HttpCallback callback) {
        OkHttpClient client = new OkHttpClient();
        new Thread(new PostTask(this, data, path, headers, client, callback)).start();
    }

    public void postMap(String path, Map<String, String> headers, Map<String, ?> map, HttpCallback callback) {
        //prepare data
        JSONObject jobj = new JSONObject();
        // A null or empty map posts "{}"; on a JSONException the remaining keys are skipped and
        // the partial object is still posted.
        if(map!=null && map.size()>0) {
            try {
                for (String key : map.keySet()) {
                    jobj.put(key, map.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        post(path, headers, jobj.toString(), callback);
    }

    /**
     * Each map becomes one array element, a null or empty one becomes {}; if maps itself is null
     * the loop throws, the catch absorbs it and "[]" is posted.
     */
    public void postArray(String path, Map<String, String> headers, Map<String, Object>[] maps, HttpCallback callback) {
        //prepare data
        JSONArray jarr = new JSONArray();
        try {
            for (Map<String, Object> m : maps) {
                JSONObject jobj = new JSONObject();
                if (m != null && m.size() > 0) {
                    for (String key : m.keySet()) {
                        jobj.put(key, m.get(key));
                    }
                }
                jarr.put(jobj);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        post(path, headers, jarr.toString(), callback);
    }

    /**
     * POST results arrive through onSuccess with the body text, GET results through
     * onRecordSuccess with the record map; both report problems through onFailure with a message.
     */
    public static interface HttpCallback {
        void onSuccess(Object response, String result);
        void onRecordSuccess(Object response, HashMap<String, Object> record);
        void onFailure(String msg);
    }

    /**
     * The body of the stored response has already been read, so it cannot be read again.
     */
    public Response lastResponse = null;

    public static class PostTask implements Runnable {
        public final HttpClient outer;
        public final String data;
        public final String path;
        public final Map headers;
        public final OkHttpClient client;
        public final HttpCallback callback;

        public PostTask(HttpClient outer, String data, String path, Map headers, OkHttpClient client, HttpCallback callback) {
            this.outer = outer;
            this.data = data;
            this.path = path;
            this.headers = headers;
            this.client = client;
            this.callback = callback;
        }

        /**
         * path must be a full http or https URL, as HttpUrl.get throws otherwise. Caller headers
         * come after the fixed Accept and Content-Type and addHeader appends, so a repeated name
         * is sent twice; keys and values must be Strings for the casts.
         */
        @Override
        public void run() {
            RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), data);
            String url = HttpUrl.get(path).newBuilder().build().toString();
            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .addHeader("Accept", "application/json")
                    .addHeader("Content-Type", "application/json")
                    .post(body);
            JSONObject jobj = new JSONObject();
            if (headers != null && headers.size() > 0) {
                for (Object k: headers.keySet()) {
                    builder.addHeader((String) k, (String) headers.get(k));
                }
            }
            Request getRequest = builder.build();
            Call call = client.newCall(getRequest);
            call.enqueue(new PostCallback(this));
        }

        public static class PostCallback implements Callback {
            public final PostTask task;

            public PostCallback(PostTask task) {
                this.task = task;
            }

            /**
             * Reading the body consumes it; an exception thrown by onSuccess is also caught here,
             * so the callback then gets onFailure as well.
             */
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    task.outer.lastResponse = response;
                    task.callback.onSuccess(response, result);
                } catch (Exception e) {
                    FileLogger.logInfo(getTag(task.outer), e.getMessage());
                    task.callback.onFailure(e.getMessage() + "");
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // getMessage() + "" turns a null message into the text "null".
                task.callback.onFailure(e.getMessage() + "");
            }
        }
    }

    /**
     * Static accessor the nested callbacks use to reach the log tag.
     */
    public static String getTag(HttpClient httpClient) {
        return httpClient.tag;
    }

    public static class GetTask implements Runnable {
        public final HttpClient outer;
        public final String path;
        public final Map headers;
        public final OkHttpClient client;
        public final HttpCallback callback;

        public GetTask(HttpClient outer, String path, Map headers, OkHttpClient client, HttpCallback callback) {
            this.outer = outer;
            this.path = path;
            this.headers = headers;
            this.client = client;
            this.callback = callback;
        }

        /**
         * Same setup as PostTask but without a body; the same URL and header rules hold.
         */
        @Override
        public void run() {
            String url = HttpUrl.get(path).newBuilder().build().toString();
            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .addHeader("Accept", "application/json")
                    .addHeader("Content-Type", "application/json");
            JSONObject jobj = new JSONObject();
            if (headers != null && headers.size() > 0) {
                for (Object k: headers.keySet()) {
                    builder.addHeader((String) k, (String) headers.get(k));
                }
            }
            Request getRequest = builder.build();
            Call call = client.newCall(getRequest);
            call.enqueue(new GetCallback(this));
        }

        public static class GetCallback implements Callback {
            public final GetTask task;

            public GetCallback(GetTask task) {
                this.task = task;
            }

            @Override
            public void onResponse(Call call, Response response) {
                HashMap<String, Object> record = new HashMap<String, Object>();
                try {
                    // lastRecord is shared per client and keeps the record of the GET that
                    // finished last; each callback receives its own record.
                    // JSON types such as application/json are stored as a String, all others as
                    // raw bytes. A missing content type throws and is reported through onFailure.
                    if (response.body().contentType().toString().split("/")[1].startsWith("json")) {
                        record.put("record", response.body().string());
                    } else {
                        record.put("record", response.body().bytes());
                    }
                    task.outer.lastRecord = record;
                    task.outer.lastResponse = response;
                } catch (Exception e) {
                    getTag(task.outer);
                    e.toString();
                    // The failure text is the exception's toString, class name plus message, and
                    // onRecordSuccess is skipped.
                    task.callback.onFailure(e + "");
                    return;
                }

                // Exceptions thrown by the callback are only logged, so a GET never gets onFailure
                // after onRecordSuccess.
                try {
                    task.callback.onRecordSuccess(response, record);
                } catch (Exception e) {
                    FileLogger.logError(getTag(task.outer), e.toString());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                task.callback.onFailure(e + "");
            }
        }
    }
}
