package mitavik.crypto;

import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import app.AcPreferences;
import app.access.sync.AccessSyncManager;
import app.mitavik.AppDatabase;

/**
 * The access SDK's local gates. The service mode (platform) is the type of the card in use:
 * "2" is a server-managed card, whose access is checked against the synced access levels and
 * reported to the server; other cards leave the decision to the reader. Result 1 means go on;
 * any other value is the failure code the callers report.
 */
public class SystemUtil {
    public static final String TAG = SystemUtil.class.getSimpleName();

    /** No card is stored or the card is not activated. */
    public static final int NO_CARD = 810;
    /** The card's validity period has not begun or is over. */
    public static final int CARD_OUT_OF_PERIOD = 811;
    /** The device has no Bluetooth adapter or it is off. */
    public static final int BLE_OFF = 812;
    /** The reader still uses the shared default key, so only the server can grant access. */
    public static final int RESERVED_KEY = 815;

    /** The type of the card in use ("0" when there is none). */
    public static String getServiceMode() {
        try {
            String key = AppDatabase.getInstance().getActiveCardKey();
            HashMap[] cards = AppDatabase.getInstance().queryCardInfo(key);
            if (cards != null && cards.length > 0 && cards[0].get("cardType") != null) {
                return MiscUtils.asString(cards[0].get("cardType"));
            }
        } catch (Exception e) {
            FileLogger.logError(TAG, "getServiceMode: " + e.getMessage());
        }
        return "0";
    }

    public static String getPlatform() {
        return getServiceMode();
    }

    /** 1 when the card in use can go on: online, or a card that needs no server. */
    public static int getNetworkState() {
        if (!getServiceMode().equals("2")) {
            return 1;
        }
        return NetworkMonitor.getInstance().getNetworkType();
    }

    public static int getBleStatus() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled() ? 1 : BLE_OFF;
    }

    /** NFC: may the card in use open the reader with this serial at timestamp (ms, 0 = now)? */
    public static int checkAccessible(long timestamp, String serial) {
        return checkConnectable(timestamp, serial);
    }

    /** BLE: as checkAccessible. */
    public static int checkConnectable(long timestamp, String serial) {
        if (!getServiceMode().equals("2")) {
            return 1;
        }
        if (!isActivated()) {
            return NO_CARD;
        }
        String siteId = AppDatabase.getInstance().getSiteId();
        int cardState = checkCardData(AppDatabase.getInstance().getUsingCardId());
        if (cardState != 1) {
            return cardState;
        }
        long time = timestamp != 0 ? timestamp : ServerTime.getInstance().getServerTimeMillis();
        return AccessSyncManager.getInstance().checkAccessible(siteId, serial, time);
    }

    /** A reader on the default key: a server-managed card must ask the server. */
    public static int checkConnectableReserved(long timestamp, String serial) {
        if (!getServiceMode().equals("2")) {
            return 1;
        }
        return RESERVED_KEY;
    }

    /**
     * 1 when the site (or card) id has a card within its validity period (epoch seconds, by server
     * time), NO_CARD when there is none, CARD_OUT_OF_PERIOD otherwise.
     */
    public static int checkCardData(String cardId) {
        HashMap<String, Object>[] cards = AppDatabase.getInstance().getCardsOf(cardId);
        if (cards == null || cards.length == 0) {
            return NO_CARD;
        }
        Object data = cards[0].get("cardData");
        if (!(data instanceof Map)) {
            return 1;
        }
        long now = ServerTime.getInstance().getServerTimeMillis() / 1000;
        Object start = ((Map) data).get("startDate");
        Object end = ((Map) data).get("endDate");
        if (start instanceof Number && now < ((Number) start).longValue()) {
            return CARD_OUT_OF_PERIOD;
        }
        if (end instanceof Number && ((Number) end).longValue() > 0 && now > ((Number) end).longValue()) {
            return CARD_OUT_OF_PERIOD;
        }
        return 1;
    }

    /** 1 activates the stored card for access, 0 deactivates it. */
    public static void setActivated(int activated) {
        SharedPreferences prefs = AcPreferences.getInstance().preferences;
        if (prefs != null) {
            prefs.edit().putInt("SUPREMA_CARD_ACTIVATED", activated).apply();
        }
    }

    public static boolean isActivated() {
        SharedPreferences prefs = AcPreferences.getInstance().preferences;
        return prefs != null && prefs.getInt("SUPREMA_CARD_ACTIVATED", 0) == 1;
    }
}
