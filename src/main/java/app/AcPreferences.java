/*
 * Persists app settings and access-card data in the Android SharedPreferences file named
 * "SUPREMA", through a lazily created singleton that must be given a Context via init before any
 * read or write has an effect. Each getter returns a fixed default when init has not run, the key
 * is absent, or the read throws. Each setter writes its key or keys and commits synchronously. A
 * few values carry extra work: the BLE and NFC setters notify the registered connection listener,
 * the card user name and department pass through RsaAesCipher, and the trigger RSSI map
 * round-trips as Gson JSON. The access card is split across eight per-slot keys: storeCardData
 * writes them, and loadCardData rebuilds them into the static cardData cache and hands the card to
 * SupremaAc with a card-loaded callback.
 */
package app;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.belrevo.android.libsupremaac.SupremaAc;

import app.device.AcCard;
import mitavik.crypto.FileLogger;
import mitavik.crypto.RsaAesCipher;
import ble.BleController;
import callback.CardLoadListener;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AcPreferences {

    /**
     * Log tag passed to FileLogger by the clear, card-user and card-data methods.
     */
    public final String TAG = AcPreferences.class.getSimpleName();

    /**
     * Shared instance handed out by getInstance; once created it is never replaced.
     */
    public static AcPreferences instance = null;

    /**
     * Set by init at the same time as preferences.
     */
    public Context context = null;

    /**
     * Backing store opened by init. Every accessor either checks it for null or catches the
     * failure, so calls made before init fall back to defaults or do nothing.
     */
    public SharedPreferences preferences = null;

    // Preference keys per card slot, indexed by slotIndex
    public final String[] cardDataKeys = {"SUPREMA_CARD_CARD_DATA"};
    /**
     * Each array holds exactly one key, so slot 0 is the only index that passes the range checks
     * in loadCardData and storeCardData. Adding a slot means adding an entry at the same position
     * in all eight arrays.
     */
    public final String[] startTimeKeys = {"SUPREMA_CARD__START_TIME"};
    public final String[] endTimeKeys = {"SUPREMA_CARD_END_TIM"};
    public final String[] refreshKeys = {"SUPREMA_CARD_REFRESH"};
    public final String[] cardDataBitKeys = {"SUPREMA_CARD_CARD_DATA_BIT"};
    public final String[] encodingTypeKeys = {"SUPREMA_CARD_CARD_ENC_TYPE"};
    public final String[] formatCodeKeys = {"SUPREMA_CARD_CARD_FORMAT_CODE"};
    public final String[] signatureKeys = {"SUPREMA_CARD_CARD_SIGNATURE"};

    /**
     * Receives onConnectionState calls from setBleFlag and setNfcFlag; while null, no notification
     * is sent.
     */
    public SupremaAc.ConnectionStateListener listener = null;
    /**
     * Single Gson used both to serialize and to parse the trigger RSSI map.
     */
    public Gson gson = new Gson();

    /**
     * Picks the entry of the key arrays that the card methods use; it stays null until init sets
     * it to 0. The card methods test preferences first, and since init sets both together, the
     * short-circuit keeps a null slotIndex from being unboxed.
     */
    public Integer slotIndex = null;
    /**
     * Static cache of the last loaded or stored card, shared by every instance;
     * loadCardData(false) and isCardLoaded read it without touching storage.
     */
    public static AcCard cardData = null;

    /**
     * Creates the instance on first use; the new instance has no preferences until init is called
     * on it.
     */
    public static AcPreferences getInstance() {
        if (instance == null) {
            instance = new AcPreferences();
        }
        return instance;
    }

    /**
     * Opens the private "SUPREMA" preferences file and resets the slot to 0. Returns the static
     * instance rather than this, so getInstance().init(ctx) hands back the same shared object.
     */
    public AcPreferences init(Context ctx) {
        context = ctx;
        preferences = ctx.getSharedPreferences("SUPREMA", Context.MODE_PRIVATE);
        slotIndex = 0;

        return instance;
    }

    public void setListener(SupremaAc.ConnectionStateListener listener) {
        this.listener = listener;
    }

    /**
     * Commits before notifying, so a listener that reads isBleFlag inside its callback already
     * sees the new value. The listener gets "BLE" and 1 for on or 0 for off, and is notified even
     * when init has not run and nothing was stored.
     */
    public void setBleFlag(boolean isBleFlag) {
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("SUPREMA_BLE_FLAG", isBleFlag);
            // commit writes to disk synchronously and blocks the caller until done; every setter
            // in this class works the same way.
            editor.commit();
        }

        if (null != listener) {
            listener.onConnectionState("BLE", isBleFlag ? 1 : 0);
        }
    }

    /**
     * Same order and the same 1 or 0 values as setBleFlag, reported under the channel name "NFC".
     */
    public void setNfcFlag(boolean isNfcFlag) {
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("SUPREMA_NFC_FLAG", isNfcFlag);
            editor.commit();
        }

        if (null != listener) {
            listener.onConnectionState("NFC", isNfcFlag ? 1 : 0);
        }
    }

    public void setSdkVersion(String sdkVersion) {
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("SUPREMA_SDK_VERSION", sdkVersion);
            editor.commit();
        }
    }

    public void setFirstRun(boolean isFirstRun) {
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("SUPREMA_FIRST_RUN", isFirstRun);
            editor.commit();
        }
    }

    /**
     * False when the key was never set or init has not run.
     */
    public boolean isBleAromaFilter() {
        if (null != preferences) {
            return preferences.getBoolean("SUPREMA_BLE_AROMA_FILTER",
                    false);
        }
        return false;
    }

    /**
     * The string getters share one pattern: an empty string when init has not run, the key is
     * missing, or the read throws, such as a ClassCastException when the key holds a non-string
     * value.
     */
    public String getAdminUserEmail() {
        if (null == preferences) {
            return "";
        }
        try {
            return preferences.getString("SUPREMA_ADMIN_USER_EMAIL",
                    "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getLastUsedCard() {
        if (null == preferences) {
            return "";
        }
        try {
            return preferences.getString("SUPREMA_LAST_USED_CARD",
                    "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Defaults to true, unlike isBackgroundFlag, so NFC background use counts as enabled until it
     * is explicitly turned off.
     */
    public boolean isUsingNfcBackgroundFlag() {
        if (null == preferences) {
            return true;
        }
        try {
            return preferences.getBoolean("SUPREMA_USING_NFC_BACKGROUND_FLAG",
                    true);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * False before init, when unset, or on a failed read.
     */
    public boolean isBackgroundFlag() {
        if (null == preferences) {
            return false;
        }
        try {
            return preferences.getBoolean("SUPREMA_BACKGROUND_FLAG",
                    false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reading has a side effect: each call that finds the flag true resets the BleController
     * scanner before returning. A failed read returns false and skips the reset.
     */
    public boolean isBleFlag() {
        if (null == preferences) {
            return false;
        }
        boolean isBleFlag;
        try {
            isBleFlag = preferences.getBoolean("SUPREMA_BLE_FLAG",
                    false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (isBleFlag) {
            BleController.getInstance().resetScanner();
        }
        return isBleFlag;
    }

    /**
     * Defaults to true both before init and when the key is absent.
     */
    public boolean isNfcFlag() {
        if (null == preferences) {
            return true;
        }
        try {
            return preferences.getBoolean("SUPREMA_NFC_FLAG",
                    true);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns a new empty map when init has not run, nothing is stored, or parsing fails. The
     * variable is only replaced after fromJson returns, so a parse error still yields the empty
     * map.
     */
    public HashMap getTriggerRssiList() {
        HashMap triggerRssiList = new HashMap();

        if (null == preferences) {
            return triggerRssiList;
        }
        try {
            String json = preferences.getString("SUPREMA_TRIGGER_RSSI_LIST", "");
            if (!json.isEmpty()) {
                // The raw HashMap class carries no key or value types, so callers get an untyped
                // map and must cast its entries.
                triggerRssiList = gson.fromJson(json, triggerRssiList.getClass());
            }
            return triggerRssiList;
        } catch (Exception e) {
            e.printStackTrace();
            return triggerRssiList;
        }
    }

    public boolean isNfcKeepAliveFlag() {
        if (null == preferences) {
            return true;
        }
        try {
            return preferences.getBoolean("SUPREMA_NFC_KEEP_ALIVE_FLAG",
                    true);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Stored as given in plain text and read back by getLastUsedCard.
     */
    public void setLastUsedCard(String lastUsedCard) {
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("SUPREMA_LAST_USED_CARD", lastUsedCard);
            editor.commit();
        }
    }

    public void setNfcKeepAliveFlag(boolean isNfcKeepAliveFlag) {
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("SUPREMA_NFC_KEEP_ALIVE_FLAG", isNfcKeepAliveFlag);
            editor.commit();
        }
    }

    public void setUsingNfcBackgroundFlag(boolean isNfcUsingBackgroundFlag) {
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("SUPREMA_USING_NFC_BACKGROUND_FLAG", isNfcUsingBackgroundFlag);
            editor.commit();
        }
    }

    /**
     * The null check sits inside the try here, but the result matches the other boolean getters:
     * false when unset, before init, or when unreadable.
     */
    public boolean isKeyNeedRssiUpdate() {
        try {
            if (null != preferences) {
                return preferences.getBoolean("SUPREMA_KEY_NEED_RSSI_UPDATE",
                        false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns 0 when nothing is stored, including after clearNetworkDisconnectTime has removed the
     * key.
     */
    public long getNetworkDisconnectTime() {
        if (null != preferences) {
            return preferences.getLong("SUPREMA_NETWORK_DISCONNECT_TIME", 0);
        }
        return 0;
    }

    /**
     * Returns only the guard value from the pair written together by
     * setVibrationTimeAtCertification, or 0 when unset.
     */
    public long getVibrationGuardTimeAtCertification() {
        if (null == preferences) {
            return 0;
        }
        try {
            return preferences.getLong("SUPREMA_VIBRATION_GUARD_TIME_AT_CERTIFICATION",
                    0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public String getSdkVersionValue() {
        if (null == preferences) {
            return "";
        }
        try {
            return preferences.getString("SUPREMA_SDK_VERSION",
                    "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A first run is assumed (true) until setFirstRun(false) has been committed, and also whenever
     * init has not run.
     */
    public boolean isFirstRunValue() {
        if (null != preferences) {
            return preferences.getBoolean("SUPREMA_FIRST_RUN", true);
        }
        return true;
    }

    public void setBackgroundFlag(boolean isBackgroundFlag) {
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("SUPREMA_BACKGROUND_FLAG", isBackgroundFlag);
            editor.commit();
        }
    }

    /**
     * Plain-text read; unlike getCardUserDepartment, no decryption is applied.
     */
    public String getCardDepartment() {
        if (null == preferences) {
            return "";
        }
        try {
            return preferences.getString("SUPREMA_CARD_DEPARTMENT",
                    "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The name is stored encrypted by setCardUserName. A non-empty stored value is decrypted
     * before it is returned, while an empty one is returned as is without calling the cipher.
     */
    public String getCardUserName() {
        if (null == preferences) {
            return "";
        }
        String encUserName = "";
        try {
            encUserName = preferences.getString("SUPREMA_CARD_USER_NAME",
                    "");
            if (encUserName != null && !encUserName.isEmpty()) {
                String userName = RsaAesCipher.rsaDecryptBase64(encUserName);
                return userName;
            }
            return encUserName;
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to the stored value as read
            return encUserName;
        }
    }

    /**
     * Plain-text value; it is among the keys removed by clearCardUserInfo.
     */
    public String getCardSiteName() {
        if (null == preferences) {
            return "";
        }
        try {
            return preferences.getString("SUPREMA_CARD_SITE_NAME",
                    "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getCardStatus() {
        if (null == preferences) {
            return "";
        }
        try {
            return preferences.getString("SUPREMA_CARD_STATUS",
                    "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getCardStartExpiredDate() {
        if (null == preferences) {
            return "";
        }
        try {
            return preferences.getString("SUPREMA_CARD_START_EXPIRED_DATE",
                    "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Only a missing or empty stored value is replaced by the fixed default below. A failed read
     * returns an empty string instead, so callers may get either.
     */
    public String getCardEndExpiredDate() {
        if (null == preferences) {
            return "";
        }
        try {
            String cardEndExpiredDate = preferences.getString("SUPREMA_CARD_END_EXPIRED_DATE",
                    "");
            // Default end date when none is stored
            if (cardEndExpiredDate.isEmpty()) {
                cardEndExpiredDate = "2562643814219";
            }
            return cardEndExpiredDate;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same decrypt-on-read path as getCardUserName, applied to the department key written by
     * setCardUserDepartment.
     */
    public String getCardUserDepartment() {
        if (null == preferences) {
            return "";
        }
        String encUserDepartment = "";
        try {
            encUserDepartment = preferences.getString("SUPREMA_CARD_USER_DEPARTMENT",
                    "");
            if (encUserDepartment != null && !encUserDepartment.isEmpty()) {
                String userDepartment = RsaAesCipher.rsaDecryptBase64(encUserDepartment);
                return userDepartment;
            }
            return encUserDepartment;
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to the stored value as read
            return encUserDepartment;
        }
    }

    public String getCardFormattedIdType() {
        if (null == preferences) {
            return "";
        }
        try {
            return preferences.getString("SUPREMA_CARD_FORMATTED_ID_TYPE",
                    "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getCardFormattedRegisteredDate() {
        if (null == preferences) {
            return "";
        }
        try {
            return preferences.getString("SUPREMA_CARD_FORMATTED_REGISTERED_DATE",
                    "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getCardName() {
        if (null == preferences) {
            return "";
        }
        try {
            return preferences.getString("SUPREMA_CARD_NAME",
                    "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns 0 when setServerTs has never stored a timestamp.
     */
    public long getServerTs() {
        if (null == preferences) {
            return 0;
        }
        try {
            return preferences.getLong("SUPREMA_SERVER_TS",
                    0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Reads false until setTermsOfService(true) has completed its commit.
     */
    public boolean isTermsOfService() {
        if (null == preferences) {
            return false;
        }
        try {
            return preferences.getBoolean("SUPREMA_TERMS_OF_SERVICE",
                    false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Plain-text token, read back as written by setStoredFcmToken.
     */
    public String getStoredFcmToken() {
        if (null == preferences) {
            return "";
        }
        try {
            return preferences.getString("SUPREMA_STORED_FCM_TOKEN",
                    "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public void setServerTs(long serverTs) {
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("SUPREMA_SERVER_TS", serverTs);
            editor.commit();
        }
    }

    public void setKeyNeedRssiUpdate(boolean isKeyNeedRssiUpdate) {
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("SUPREMA_KEY_NEED_RSSI_UPDATE", isKeyNeedRssiUpdate);
            editor.commit();
        }
    }

    public void setNetworkDisconnectTime(long networkDisconnectTime) {
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("SUPREMA_NETWORK_DISCONNECT_TIME", networkDisconnectTime);
            editor.commit();
        }
    }

    /**
     * Removing the key, rather than writing 0, lets getNetworkDisconnectTime fall back to its 0
     * default.
     */
    public void clearNetworkDisconnectTime() {
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("SUPREMA_NETWORK_DISCONNECT_TIME");
            editor.commit();
        }
    }

    /**
     * Both values go through one editor and one commit, so they are stored together.
     */
    public void setVibrationTimeAtCertification(long vibrationTimeAtCertification,
                                                long vibrationGuardTimeAtCertification) {
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("SUPREMA_VIBRATION_TIME_AT_CERTIFICATION", vibrationTimeAtCertification);
            editor.putLong("SUPREMA_VIBRATION_GUARD_TIME_AT_CERTIFICATION", vibrationGuardTimeAtCertification);
            editor.commit();
        }
    }

    /**
     * Read back by isBleAromaFilter, which treats an unset key as false.
     */
    public void setBleAromaFilter(boolean isBleAromaFilter) {
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("SUPREMA_BLE_AROMA_FILTER", isBleAromaFilter);
            editor.commit();
        }
    }

    /**
     * There is no null check before edit: a call before init throws, the exception is caught and
     * logged to FileLogger with the method name, and nothing is removed.
     */
    public void clearCardDepartment() {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("SUPREMA_CARD_DEPARTMENT");
            editor.commit();
        } catch (Exception e) {
            FileLogger.logError(TAG, "clearCardDepearment " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Same handling as clearCardDepartment: any failure, including a call before init, is caught
     * and logged.
     */
    public void clearCardName() {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("SUPREMA_CARD_NAME");
            editor.commit();
        } catch (Exception e) {
            FileLogger.logError(TAG, "clearCardName " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void setAdminUserEmail(String adminUserEmail) {
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("SUPREMA_ADMIN_USER_EMAIL", adminUserEmail);
            editor.commit();
        }
    }

    public void setStoredFcmToken(String storedFcmToken) {
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("SUPREMA_STORED_FCM_TOKEN", storedFcmToken);
            editor.commit();
        }
    }

    /**
     * Runs the write on a new single-thread executor and then blocks on future.get, so the caller
     * still waits for the commit to finish, as with the other setters.
     */
    public void setTermsOfService(boolean isTermsOfService) {
        final boolean finalIsTermsOfService = isTermsOfService;

        Callable<Void> callable = new Callable<Void>() {
            @Override
            public Void call() {
                if (null != preferences) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("SUPREMA_TERMS_OF_SERVICE", finalIsTermsOfService);
                    editor.commit();
                }
                return null;
            }
        };

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<Void> future = executor.submit(callable);
        try {
            // Waits for the callable. A failure inside it arrives as ExecutionException and an
            // interrupt as InterruptedException; both are only printed, so the method returns
            // normally either way.
            future.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypts before storing. A null name stores null, which SharedPreferences treats as removing
     * the key, so getCardUserName then returns an empty string. Failures in encryption or storage,
     * including a call before init, are logged and leave the old value in place.
     */
    public void setCardUserName(String cardUserName) {
        try {
            String encCardUserName = null;
            if (cardUserName != null) {
                encCardUserName = RsaAesCipher.rsaEncryptBase64(cardUserName);
            }

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("SUPREMA_CARD_USER_NAME", encCardUserName);
            editor.commit();
        } catch (Exception e) {
            FileLogger.logError(TAG, "setCardUserName " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Stored as an int under its own key, separate from the card slot keys.
     */
    public void setLastAcLogId(int lastAcLogId) {
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("SUPREMA_LAST_AC_LOG_ID", lastAcLogId);
            editor.commit();
        }
    }

    /**
     * Mirrors setCardUserName for the department key, including a null argument removing the key.
     */
    public void setCardUserDepartment(String cardUserDepartment) {
        try {
            String encCardUserDepartment = null;
            if (cardUserDepartment != null) {
                encCardUserDepartment = RsaAesCipher.rsaEncryptBase64(cardUserDepartment);
            }

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("SUPREMA_CARD_USER_DEPARTMENT", encCardUserDepartment);
            editor.commit();
        } catch (Exception e) {
            FileLogger.logError(TAG, "setCardUserDepartment " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Removes the eight card profile keys in one commit. The slot card data and the keys cleared
     * by clearCardDepartment and clearCardName are left alone. storeCardData also calls this when
     * clearing a card.
     */
    public final void clearCardUserInfo() {
        new HashMap();

        if (null == preferences) {
            return;
        }


        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("SUPREMA_CARD_USER_NAME");
        editor.remove("SUPREMA_CARD_USER_DEPARTMENT");
        editor.remove("SUPREMA_CARD_SITE_NAME");
        editor.remove("SUPREMA_CARD_STATUS");
        editor.remove("SUPREMA_CARD_START_EXPIRED_DATE");
        editor.remove("SUPREMA_CARD_END_EXPIRED_DATE");
        editor.remove("SUPREMA_CARD_FORMATTED_ID_TYPE");
        editor.remove("SUPREMA_CARD_FORMATTED_REGISTERED_DATE");
        editor.commit();
    }

    /**
     * If Gson throws JsonParseException, an empty string is stored, and getTriggerRssiList reads
     * that back as an empty map.
     */
    public void setTriggerRssiList(HashMap<String, Double> triggerRssiList) {
        if (null != preferences) {

            String json = "";
            try {
                json = gson.toJson(triggerRssiList);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("SUPREMA_TRIGGER_RSSI_LIST", json);
            editor.commit();
        }
    }

    /**
     * Reads storage only while the cache is empty, so after a failed load every later call tries
     * again. Once a card is cached, calls return true without touching preferences.
     */
    public boolean isCardLoaded() {
        if (cardData == null) {
            loadCardData(true);
        }

        return (cardData == null) ? false: true;
    }

    /**
     * With store false it only returns the cached card. With store true it reads the eight slot
     * values and rebuilds the cache. Either way it returns the static cache, so a failed or
     * skipped load returns whatever was cached before, possibly null.
     */
    public AcCard loadCardData(boolean store) {
        if (store == false) {
            return cardData;
        }

        // With one key per array, slotIndex 0 gives 0 < 1 and passes; slotIndex 1 gives 1 < 1,
        // which is false, and the method falls through to return the cache.
        if (null != preferences && slotIndex < cardDataKeys.length && slotIndex >= 0) {
            // These locals shadow the static cardData field, which is why the field is written as
            // AcPreferences.cardData below. The final return lies outside this block and refers to
            // the field.
            String cardData = preferences.getString(cardDataKeys[slotIndex], null);
            String startTime = preferences.getString(startTimeKeys[slotIndex], null);
            String endTime = preferences.getString(endTimeKeys[slotIndex], null);
            String refresh = preferences.getString(refreshKeys[slotIndex], null);
            String cardDataBit = preferences.getString(cardDataBitKeys[slotIndex], null);
            String encodingType = preferences.getString(encodingTypeKeys[slotIndex], null);
            String formatCode = preferences.getString(formatCodeKeys[slotIndex], null);
            String signature = preferences.getString(signatureKeys[slotIndex], null);

            // All eight values must be present and non-empty. storeCardData(null) writes empty
            // strings to every slot key, so after a clear this check fails, is logged, and the
            // cache is left as it is.
            if (cardData == null || cardData.isEmpty() ||
                    startTime == null || startTime.isEmpty() ||
                    endTime == null || endTime.isEmpty() ||
                    refresh == null || refresh.isEmpty() ||
                    cardDataBit == null || cardDataBit.isEmpty() ||
                    encodingType == null || encodingType.isEmpty() ||
                    formatCode == null || formatCode.isEmpty() ||
                    signature == null || signature.isEmpty()) {
                FileLogger.logSilently(TAG, "AcP -LOAD - fail to load card data.");
            } else {
                // The stored strings go to AcCard unchanged, in the form storeCardData wrote them
                // from getEncryptedCardData.
                AcPreferences.cardData = new AcCard(cardData, startTime, endTime, refresh, cardDataBit, encodingType, formatCode, signature, 102);
                // After the cache is set, the card becomes SupremaAc's target card, and the card
                // load listener on the user view model is notified if both the view model and the
                // listener exist.
                SupremaAc.getInstance().setTargetCard(AcPreferences.cardData, false);
                if (null != SupremaAc.getInstance().getUserViewModel()) {
                    CardLoadListener cardLoadListener = SupremaAc.getInstance().getUserViewModel().getCardLoadListener();
                    if (null != cardLoadListener) {
                        cardLoadListener.onCardLoaded();
                    }
                }

                FileLogger.logSilently(TAG, "AcP -LOAD - create card_data done card - " + AcPreferences.cardData.toString());
            }
        }

        return cardData;
    }

    /**
     * A null card blanks every slot key with empty strings and clears the profile keys through
     * clearCardUserInfo, which commits on its own first. A non-null card writes each field through
     * getEncryptedCardData. Nothing is written when init has not run or slotIndex is out of range.
     */
    public void storeCardData(AcCard cardData) {
        if (null != preferences && slotIndex < cardDataKeys.length && slotIndex >= 0) {
            SharedPreferences.Editor editor = preferences.edit();

            if (cardData == null) {
                editor.putString(cardDataKeys[slotIndex], "");
                editor.putString(startTimeKeys[slotIndex], "");
                editor.putString(endTimeKeys[slotIndex], "");
                editor.putString(refreshKeys[slotIndex], "");
                editor.putString(cardDataBitKeys[slotIndex], "");
                editor.putString(encodingTypeKeys[slotIndex], "");
                editor.putString(formatCodeKeys[slotIndex], "");
                editor.putString(signatureKeys[slotIndex], "");

                clearCardUserInfo();
                cardData = null;
            } else {
                editor.putString(cardDataKeys[slotIndex], cardData.getEncryptedCardData("CARD_DATA"));
                editor.putString(startTimeKeys[slotIndex], cardData.getEncryptedCardData("START_DATE_EPOCH"));
                editor.putString(endTimeKeys[slotIndex], cardData.getEncryptedCardData("END_DATE_EPOCH"));
                editor.putString(refreshKeys[slotIndex], cardData.getEncryptedCardData("REFRESH"));
                editor.putString(cardDataBitKeys[slotIndex], cardData.getEncryptedCardData("CARD_DATA_BIT"));
                editor.putString(encodingTypeKeys[slotIndex], cardData.getEncryptedCardData("CARD_ENCODING_TYPE"));
                editor.putString(formatCodeKeys[slotIndex], cardData.getEncryptedCardData("FORMAT_CODE"));
                editor.putString(signatureKeys[slotIndex], cardData.getEncryptedCardData("SIGNATURE"));
            }
            // The cache is updated before this editor commits, so the card in memory changes even
            // if the commit returns false.
            AcPreferences.cardData = cardData;
            editor.commit();

            FileLogger.logSilently(TAG, "stored card data.");
        }
    }
}
