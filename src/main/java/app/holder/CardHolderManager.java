/*
 * Logs a card holder in or renews the holder's token, registers the push token, downloads access
 * levels for a card or a single level, and asks which floors the holder may use on a device.
 * Retrofit calls go through ApiClient with the AuthApi2 proxy built by init and createApi. The
 * access-level and permit calls use HttpClient with a bearer token read from the holder kept in
 * the shared user view model. Login and refresh write the LoginResponse into that holder, so the
 * token-using calls rely on one of them having run first. Results return through StatusCallback or
 * FloorsCallback as integer codes.
 */
package app.holder;

import app.mitavik.ApiConfig;
import app.mitavik.AppConfig;
import app.mitavik.AppDatabase;
import app.mitavik.EnvConfig;

import mitavik.crypto.FileLogger;
import mitavik.crypto.JsonParser;
import mitavik.crypto.MiscUtils;

import user.CardLoadListener;

import response.FcmResponse;
import response.LoginResponse;

import retrofit2.converter.gson.GsonConverterFactory;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belrevo.android.libsupremaac.SupremaAc;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Lazily created singleton; its public HTTP fields stay null until init runs, and api stays null
 * while the base URL is null.
 */
public class CardHolderManager {
    public String tag = CardHolderManager.class.getSimpleName();
    /**
     * Lenient Gson built in init and handed to the Retrofit converter in createApi.
     */
    public Gson gson = null;
    public HttpLoggingInterceptor loggingInterceptor = null;
    public Retrofit retrofit = null;
    public OkHttpClient okHttpClient = null;
    /**
     * Retrofit proxy used by login always, and by setFcmToken and refreshToken when altApi is
     * null.
     */
    public AuthApi2 api;
    /**
     * When non-null, setFcmToken and refreshToken send through this proxy instead of api; login
     * never uses it.
     */
    public AuthApi2 altApi;
    public static CardHolderManager instance;


    public CardHolderManager() {
    }

    /**
     * Creates the instance on the first call; init must still be called before any request that
     * uses api.
     */
    public static CardHolderManager getInstance() {
        if (null == instance) {
            instance = new CardHolderManager();
        }
        return instance;
    }

    /**
     * Sends the push token as the fcmToken parameter; the callback, which may be null, gets -2 for
     * a null response, 0 when the response code is empty and -1 with "message(code)" otherwise.
     */
    public void setFcmToken(String fcmToken, final CardHolderManager.StatusCallback callback) {
        new ApiClient<FcmResponse>()
                .request(new ApiClient.ApiRequest<FcmResponse>() {
                    @Override
                    public Call<FcmResponse> buildCall(Map<String, String> headerMap) {
                        Map<String, String> paramMap = new HashMap<>();
                        paramMap.put("fcmToken", fcmToken);
                        // The proxy is picked when the call is built, not when setFcmToken is
                        // called.
                        AuthApi2 used = altApi != null ? altApi : api;
                        return used.updateHolder(headerMap, paramMap);
                    }

                    @Override
                    public void onResult(FcmResponse r) {
                        if (callback != null) {
                            if (r == null) {
                                callback.onResult(-2, "");
                            } else if (TextUtils.isEmpty(r.getCode())) {
                                callback.onResult(0, "");
                            } else {
                                FileLogger.logSilently(tag, "set fcm token failed : " + r.toString());
                                callback.onResult(-1, r.getMessage() + "(" + r.getCode() + ")");
                            }
                        }
                    }
                });
    }


    /**
     * Logs in with email and password through api only; on success a new holder object replaces
     * the one in the view model, and failures leave the old one in place.
     */
    public void login(String id, String pw, final CardHolderManager.StatusCallback callback) {
        new ApiClient<LoginResponse>()
                .request(new ApiClient.ApiRequest<LoginResponse>() {
                    @Override
                    public Call<LoginResponse> buildCall(Map<String, String> headerMap) {
                        Map<String, String> paramMap = new HashMap<>();
                        paramMap.put("email", id);
                        paramMap.put("password", pw);
                        return api.login(headerMap, paramMap);
                    }

                    @Override
                    public void onResult(LoginResponse r) {
                        if (r == null) {
                            if (callback != null) {
                                callback.onResult(-2, "");
                            }
                        } else if (!TextUtils.isEmpty(r.getCode())) {
                            if (callback != null) {
                                callback.onResult(-1, r.getMessage() + "(" + r.getCode() + ")");
                            }
                        } else {
                            // A fresh holder is created rather than reused, so state on the
                            // previous holder is not carried over.
                            CardLoadListener cardHolder = SupremaAc.getInstance().getUserViewModel().createCardHolder();
                            cardHolder.setLoginResponse(r);
                            // LOGIN_DONE marks a full login, as opposed to LOGIN_REFRESHED set by
                            // refreshToken.
                            cardHolder.setLoginStatus(CardLoadListener.LOGIN_DONE);
                            SupremaAc.getInstance().getUserViewModel().setCardHolder(cardHolder);
                            if (callback != null) {
                                callback.onResult(0, "");
                            }
                        }
                    }
                });
    }

    /**
     * Downloads one access level by id and replaces its stored copy; needs a holder in the view
     * model with a token. Codes: -255 transport failure, -400 plain-text reply, -1 missing,
     * unparsable or empty records, -2 bad status or message, -3 storage error, 1 success.
     */
    public void fetchAccessLevel(String levelId, final CardHolderManager.StatusCallback callback) {
        String path = EnvConfig.baseUrl + "/holder/access/levels?id=" + levelId;
        CardLoadListener cardHolder = SupremaAc.getInstance().getUserViewModel().getCardHolder();
        String token = cardHolder.getToken();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", " Bearer " + token);
        FileLogger.logSilently(tag, "getAccessLevelRequest URL :" + path);
        // The callback is used without a null check, so callers must pass one.
        HttpClient.getInstance().get(path, headers, new HttpClient.HttpCallback() {
            @Override
            public void onFailure(String failMsg) {
                FileLogger.logRaw(tag, "getAccessLevelError Failed : " + failMsg);
                callback.onResult(-255, failMsg);
            }

            @Override
            public void onSuccess(Object httpCode, String body) {
                // Only a record-shaped reply carries the data this method reads, so a plain body
                // is rejected.
                callback.onResult(-400, "wrong response body");
            }

            @Override
            public void onRecordSuccess(Object httpCode, HashMap<String, Object> bodyMap) {
                FileLogger.logSilently(tag, "getAccessLevelRequest:" + httpCode.toString() + ", body : " + bodyMap.toString());
                // The record entry holds the server JSON as a string, which is parsed a second
                // time below.
                String body = (String) bodyMap.get("record");
                if (body == null) {
                    FileLogger.logRaw(tag, "Failed download AccessLevel");
                    callback.onResult(-1, "Failed download AccessLevel");
                    return;
                }
                ObjectMapper m = new ObjectMapper();
                HashMap<String, Object> resMap = null;
                try {
                    // Jackson maps a small integral status to Integer, which the int cast on the
                    // next statement depends on.
                    resMap = m.readValue(body, HashMap.class);
                } catch (IOException e) {
                    FileLogger.logRaw(tag, "Failed create Mapper: " + e.toString());
                    callback.onResult(-1, "Failed Convert body to Object");
                    return;
                }
                int status = (int) resMap.get("status");
                String ment = (String) resMap.get("message");
                ArrayList<HashMap<String, Object>> rdata = (ArrayList) resMap.get("records");
                // An empty records list is reported to the caller as a failure.
                if (rdata.size() <= 0) {
                    FileLogger.logRaw(tag, "Records Size wrong");
                    callback.onResult(-1, "Records Size wrong");
                    return;
                }
                // Only the first record is stored; it is read before the status check, but nothing
                // is written until that check passes.
                HashMap<String, Object> accessdata = (HashMap<String, Object>) rdata.get(0);
                // Both parts must match, e.g. status 200 with message "success"; status 200 with
                // message "ok" gives -2.
                if (status != 200 || !ment.equals("success")) {
                    FileLogger.logRaw(tag, "AccessLevel body something wrong");
                    callback.onResult(-2, "AccessLevel body something wrong");
                    return;
                }
                if (accessdata != null) {
                    try {
                        // Removing before setting replaces the stored level for this id instead of
                        // adding a second copy.
                        app.access.sync.AccessSyncManager.getInstance().removeAccessLevel(levelId);
                        app.access.sync.AccessSyncManager.getInstance().setAccessLevel(accessdata);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FileLogger.logRaw(tag, "failed store accessLevel to db : " + e.toString());
                        callback.onResult(-3, e.toString());
                        return;
                    }
                }
                // The count is of all returned records, so three records report "3 found Level"
                // though only the first was stored.
                int nsize = rdata.size();
                callback.onResult(1, nsize + " found Level");
            }
        });
    }


    /**
     * Fetches the card by cardId and replaces the card timestamp and access levels stored under
     * memberKey; needs a holder with a token, and the callback is used without a null check. Codes
     * match fetchAccessLevel, except empty levels still succeed.
     */
    public void fetchAccessLevels(String memberKey, String cardId, final CardHolderManager.StatusCallback callback) {
        //{holderBaseUrl}/holder/cards/{cardId}
        String path = EnvConfig.baseUrl + "/holder/cards/" + cardId;
        CardLoadListener cardHolder = SupremaAc.getInstance().getUserViewModel().getCardHolder();
        String token = cardHolder.getToken();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", " Bearer " + token);
        FileLogger.logSilently(tag, "getAccessLevelsRequest cardId : " + cardId);
        FileLogger.logSilently(tag, "getAccessLevelsRequest URL :" + path);
        HttpClient.getInstance().get(path, headers, new HttpClient.HttpCallback() {
            @Override
            public void onFailure(String failMsg) {
                FileLogger.logSilently(tag, "getAccessLevelsError Failed : " + failMsg);
                callback.onResult(-255, failMsg);
            }

            @Override
            public void onSuccess(Object httpCode, String body) {
                callback.onResult(-400, "wrong response body");
            }

            @Override
            public void onRecordSuccess(Object httpCode, HashMap<String, Object> bodyMap) {
                FileLogger.logSilently(tag, "getAccessLevelsRequest:" + httpCode.toString() + ", body : " + bodyMap.toString());
                // As in fetchAccessLevel, the reply's JSON arrives as a string under "record".
                String body = (String) bodyMap.get("record");
                if (body == null) {
                    FileLogger.logRaw(tag, "Failed download AccessLevels");
                    callback.onResult(-1, "Failed download AccessLevels");
                    return;
                }
                ObjectMapper m = new ObjectMapper();
                HashMap<String, Object> resMap = null;
                try {
                    resMap = m.readValue(body, HashMap.class);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onResult(-1, "Failed Convert body to Object");
                    FileLogger.logRaw(tag, "Failed download AccessLevels");
                    return;
                }
                int status = (int) resMap.get("status");
                String ment = (String) resMap.get("message");
                // Inside the parsed body, "record" is an object holding accessLevels and
                // lastModifiedAt.
                HashMap<String, Object> accessMaps = (HashMap<String, Object>) resMap.get("record");
                ArrayList<HashMap<String, Object>> accessLevels = null;
                // A 200 status with message "success" but no record object is still treated as -2.
                if (status != 200 || !ment.equals("success") || accessMaps == null) {
                    FileLogger.logRaw(tag, "AccessLevels body something wrong");
                    callback.onResult(-2, "AccessLevels body something wrong");
                    return;
                }
                // A missing or unparsable lastModifiedAt is only logged. The card data update is
                // skipped, but the access level handling below still runs.
                // accessLevels is read before the timestamp parse, so a bad lastModifiedAt does
                // not leave it unset.
                accessLevels = (ArrayList) accessMaps.get("accessLevels");
                try {
                    // A null dt makes toString throw, which the catch below logs and skips.
                    Object dt = accessMaps.get("lastModifiedAt");

                    // The value goes through toString so both Integer and Long from Jackson parse,
                    // e.g. 1234 becomes 1234L; a value such as "12.5" throws and is only logged.
                    long lastModifiedAt = Long.parseLong(dt.toString());
                    FileLogger.logInfo(tag, "lastModifiedAt > 0 : " + lastModifiedAt);
                    // Zero or negative timestamps leave the stored card data untouched.
                    if (lastModifiedAt > 0) {
                        app.access.sync.AccessSyncManager.getInstance().removeCardData(memberKey);
                        app.access.sync.AccessSyncManager.getInstance().setCardData(memberKey, cardId, lastModifiedAt);
                    }
                } catch (Exception e) {
                    FileLogger.logRaw(tag, "reStore Card :" + e.toString());
                }
                try {
                    // Removal comes before the size check, so an empty list clears the member's
                    // levels and reports 1 with "0 found Levels"; a null list throws on size and
                    // is reported as -3 after the removal.
                    app.access.sync.AccessSyncManager.getInstance().removeAccessLevels(memberKey);
                    if (accessLevels.size() > 0) {
                        try {
                            app.access.sync.AccessSyncManager.getInstance().setAccessLevels(accessLevels);
                        } catch (Exception e) {
                            e.printStackTrace();
                            FileLogger.logRaw(tag, "failed store accessLevels to db : " + e.toString());
                            callback.onResult(-3, e.toString());
                            return;
                        }
                    }
                    int nsize = accessLevels.size();
                    callback.onResult(1, nsize + " found Levels");
                } catch (Exception e) {
                    callback.onResult(-3, e.toString());
                    FileLogger.logRaw(tag, "remove ALs:" + e.toString());
                }

            }
        });

    }


    /**
     * Builds the shared Gson and OkHttp client first, because createApi reads both fields when it
     * builds Retrofit.
     */
    public void init(AppConfig appConfig) {
        this.gson = new GsonBuilder().setLenient().create();
        this.loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE makes the interceptor log no request or response data.
        this.loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        this.okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(this.loggingInterceptor)
                .build();
        createApi();
    }

    /**
     * Returns with no change while the base URL is null; calling it again after EnvConfig.baseUrl
     * changes rebuilds retrofit and api on the new URL.
     */
    public void createApi() {
        if (getBaseUrl() == null) return;
        this.retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(this.gson))
                .client(this.okHttpClient)
                .build();
        this.api = this.retrofit.create(AuthApi2.class);
    }


    /**
     * Reads the static value on each call, so createApi sees the current setting.
     */
    public String getBaseUrl() {
        return EnvConfig.baseUrl;
    }

    /**
     * Runs refreshToken first and fetches permits only after it reports 0.
     */
    public void requestPermits(String serialHex, FloorsCallback callback) {
        refreshToken(new StatusCallback() {
            @Override
            public void onResult(int result, String errMsg) {
                // Permits are fetched only after a successful refresh. Any non-zero refresh result
                // is passed on to the caller with no floors.
                if (result == 0) {
                    String holderKey = AppDatabase.holders().getHolderKey();
                    fetchPermits(holderKey, serialHex, callback);
                } else {
                    // Any non-zero refresh result is passed straight to the caller with null
                    // floors.
                    callback.onResult(result, null, errMsg);
                }
            }
        });
    }

    /**
     * Posts deviceSerial and cardId to the permits endpoint under ApiConfig.apiBaseUrl, a
     * different base from the holder calls, using the token of the holder in the view model; the
     * card id comes from the card stored for holderKey.
     */
    public final void fetchPermits(String holderKey, String serialHex, FloorsCallback callback) {
        String path = ApiConfig.apiBaseUrl + "/permits/holder";
        String token = SupremaAc.getInstance().getUserViewModel().getCardHolder().getToken();

        String cardId = MiscUtils.asString(AppDatabase.holders().getHolderCard(holderKey).get("cardId"));

        // Double-brace initialisation makes anonymous HashMap subclasses that capture token and
        // cardId.
        HashMap<String, String> headerMap = new HashMap<String, String>() {
            {
                put("Authorization", " Bearer " + token);
            }
        };
        HashMap<String, String> body = new HashMap<String, String>() {
            {
                put("deviceSerial", serialHex);
                put("cardId", cardId);
            }
        };
        HttpClient.getInstance().postMap(path, headerMap, body, new HttpClient.HttpCallback() {
            @Override
            public void onFailure(String failMsg) {
                callback.onResult(-1, null, failMsg);
            }

            @Override
            public void onSuccess(Object httpCode, String body) {
                // Stays 0 on success, including when the floors key is missing or the list is
                // empty, where floors remains null.
                int status = 0;
                byte[] floors = null;
                try {
                    HashMap<String, Object> response = JsonParser.getInstance().convertMap(body);
                    String code = MiscUtils.asString(response.get("code"));
                    // Only the exact code "000000" counts as success; a missing code turns into a
                    // value that fails this check and gives -1.
                    if (!"000000".equals(code)) {
                        // error case
                        status = -1;
                    } else {
                        if (response.containsKey("floors")) {
                            // The cast expects the JSON parser to produce Double elements for
                            // numbers.
                            ArrayList<Double> permits = (ArrayList<Double>) response.get("floors");
                            if (permits == null || permits.isEmpty()) {
                                status = 0;
                            } else {
                                int i = 0;
                                // The array is sized to the whole list before filtering, and i
                                // tracks the next slot to fill.
                                floors = new byte[permits.size()];
                                for (Double permit : permits) {
                                    // only values that fit in a byte are kept
                                    if (permit < -128.0 || permit >= 128.0) {
                                        continue;
                                    }
                                    floors[i++] = permit.byteValue();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse or cast error reports -1, and floors may already be partly filled
                    // when this happens.
                    status = -1;
                    e.printStackTrace();
                }
                // The callback gets exactly one call, with the message always empty on this path.
                callback.onResult(status, floors, "");
            }

            @Override
            public void onRecordSuccess(Object httpCode, HashMap<String, Object> bodyMap) {
                // A record-shaped reply is not the expected format, so it reports -1 with no
                // floors.
                callback.onResult(-1, null, "");
            }
        });
    }

    /**
     * Reports 0 without a network call when no holder is stored or the current token is still
     * valid; otherwise it logs in again with the stored holderId and holderPw.
     */
    public void refreshToken(StatusCallback callback) {
        HashMap<String, Object> holder = AppDatabase.holders().getHolder();
        // Holds the message sent with a 0 result: the no-holder text when the holder is missing,
        // else empty.
        final String success = holder == null ? "Not exists card holder" : "";
        if (holder == null) {
            callback.onResult(0, success);
            return;
        }
        CardLoadListener profile = SupremaAc.getInstance().getUserViewModel().getCardHolder();
        // Requires a holder object in the view model whenever a holder row exists in the database.
        if (profile.isTokenValid()) {
            FileLogger.logSilently(tag, "recycle user token : " + profile.toString());
            callback.onResult(0, success);
            return;
        }
        FileLogger.logSilently(tag, "Do update new user token : " + profile.toString());
        new ApiClient<LoginResponse>()
                .request(new ApiClient.ApiRequest<LoginResponse>() {
                    @Override
                    public Call<LoginResponse> buildCall(Map<String, String> headerMap) {
                        Map<String, String> paramMap = new HashMap<>();
                        // Credentials are read when the call is built, from the holder map taken
                        // at the start of refreshToken.
                        String holderId = MiscUtils.asString(holder.get("holderId"));
                        String holderPw = MiscUtils.asString(holder.get("holderPw"));
                        paramMap.put("holderId", holderId);
                        paramMap.put("holderPw", holderPw);
                        AuthApi2 used = altApi != null ? altApi : api;
                        return used.loginHolder(headerMap, paramMap);
                    }

                    @Override
                    public void onResult(LoginResponse r) {
                        // With a null callback the response is dropped and the stored holder is
                        // not updated.
                        if (callback == null) return;
                        if (r == null) {
                            callback.onResult(-2, "");
                        } else if (TextUtils.isEmpty(r.getCode())) {
                            // Unlike login, the existing holder is updated in place and marked
                            // LOGIN_REFRESHED.
                            CardLoadListener cardHolder = SupremaAc.getInstance().getUserViewModel().getCardHolder();
                            cardHolder.setLoginResponse(r);
                            cardHolder.setLoginStatus(CardLoadListener.LOGIN_REFRESHED);
                            SupremaAc.getInstance().getUserViewModel().setCardHolder(cardHolder);
                            FileLogger.logInfo(tag, " login done: " + cardHolder.toString());
                            callback.onResult(0, "");
                        } else {
                            FileLogger.logRaw(tag, " Login failed : " + r.toString());
                            // The failure text has the form "message(code)", the same form that
                            // login and setFcmToken produce.
                            callback.onResult(-1, r.getMessage() + "(" + r.getCode() + ")");
                        }
                    }
                });
    }


    /**
     * Receives an integer result code and a message that may be empty.
     */
    public interface StatusCallback {
        void onResult(int status, String msg);
    }

    /**
     * fetchPermits passes a byte array of floors, or null, as the body.
     */
    public interface FloorsCallback<T> {
        void onResult(int status, T body, String msg);
    }
}
