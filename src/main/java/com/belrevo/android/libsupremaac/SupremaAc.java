/*
 * Acts as the process-wide entry point of an Android access-card library, and everything else in
 * the file routes through the single instance returned by getInstance(). An init overload must run
 * first: it stores the context, prepares key material and preferences, and starts the BLE
 * controller, view models, database, logging and network monitor, then registers for Bluetooth and
 * NFC adapter broadcasts. BLE and NFC availability is folded into the static bleState, nfcState
 * and authState fields by setAuthState, which reports the combined value, or -1 when no card is
 * stored, to the AuthStateListener. Cards, holders and timestamps live in AppDatabase keyed by a
 * device id that defaults to "0", and a legacy card kept in AcPreferences is migrated there during
 * init. The status notification is posted either directly through notificationManager or by
 * SupremaAcService, depending on serviceMode.
 */
package com.belrevo.android.libsupremaac;

import ble.BleController;
import callback.InitCallback;
import app.mitavik.ResultCallback;
import config.AcAuthConfig;
import app.AcPreferences;
import app.mitavik.AppConfig;
import app.mitavik.AppDatabase;
import app.mitavik.ContextHolder;
import app.mitavik.PacketCallback;
import app.mitavik.StateListener;
import core.UnregisterCallback;
import app.access.sync.AccessSyncManager;
import app.device.AcCard;
import app.device.Device;
import app.scan.DeviceCache;
import app.scan.DeviceScanner;
import app.holder.CardHolderManager;
import app.logging2.EventLogger;
import app.logging2.LogManager;
import viewmodel.SiteViewModel;
import viewmodel.UserViewModel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Base64;
import android.widget.RemoteViews;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import mitavik.crypto.FileLogger;
import mitavik.crypto.MiscUtils;
import mitavik.crypto.NetworkMonitor;
import mitavik.crypto.RsaAesCipher;
import mitavik.crypto.ServerTime;
import mitavik.crypto.SystemUtil;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.internal.LinkedTreeMap;
import com.belrevo.android.libsupremaac.nfc.AcNFCService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Most methods are thin delegations to singletons such as AppDatabase, AcPreferences,
 * BleController and AccessSyncManager, so this class holds little state of its own beyond the
 * static auth and notification fields below.
 */
public class SupremaAc extends ContextHolder {
    public final String TAG = SupremaAc.class.getSimpleName();
    /**
     * Created on the first getInstance() call and reused afterwards; the receiver and listeners
     * below reach back to it through getInstance() rather than keeping their own reference.
     */
    public static SupremaAc instance = null;
    public Context context;
    /**
     * Only the init overloads that take notification details set this, and the notification
     * methods refuse to run until it is true, so an app that calls just init(Context) gets an
     * error log from them.
     */
    public static boolean initialized = false;

    public boolean inBackground = false;

    /**
     * Modes passed to BleController.setMode; setBleMode clamps anything above AC_BLE_DISABLE to
     * it, and startBleScan skips its readiness checks in AC_ADMIN mode.
     */
    public static int AC_ADMIN = 0;
    public static int AC_USER = 1;
    public static int AC_BLE_DISABLE = 2;

    public boolean deviceRemoveState = false;
    /**
     * When true, notification calls are forwarded to SupremaAcService; when false they go through
     * the static notificationManager and foregroundNotificationBuilder fields.
     */
    public static boolean serviceMode = false;

    public static NotificationManager notificationManager;
    public static Notification.Builder foregroundNotificationBuilder;
    public IntentFilter stateFilter = new IntentFilter();

    /**
     * Every direct notify call uses this one id, so each update replaces the same status
     * notification instead of adding a new one.
     */
    public int notificationId = 999;
    public static int notificationIcon = 0;
    public static String appName = "";
    public static String notificationMessage = "";
    /**
     * Set once init(Context, boolean) registers stateReceiver and reset by clear() and
     * stopService(); updateAuthStateNoti does nothing while it is false.
     */
    public boolean receiverRegistered = false;

    public long connectingTime = 0;

    public static AcCard currentCard;

    public UserViewModel userViewModel;
    public SiteViewModel siteViewModel;
    public static DeviceCache deviceViewModel;
    public static DeviceScanner scanDeviceViewModel;

    public AuthStateListener authStateEventListener;

    public PacketCallback deviceRegisterCallback;

    public InitCallback initCallback;
    public UnregisterCallback deviceUnRegisterCallback;

    /**
     * authState is bleState + nfcState as computed in setAuthState; bleState takes 0, 1 or 4 and
     * nfcState 0 or 2, so for example BLE active and NFC active give 1 + 2 = 3.
     */
    public static int authState = 0;
    public static int bleState = 0;
    public static int nfcState = 0;

    public AppConfig listener;

    public Intent nfcServiceIntent;

    public ServiceConnection serviceConnection = null;

    /**
     * The instance is created on first use and never replaced, so fields such as context persist
     * between init calls.
     */
    public static SupremaAc getInstance() {
        if (SupremaAc.instance == null) {
            SupremaAc.instance = new SupremaAc();
        }

        return SupremaAc.instance;
    }

    public interface AuthStateListener {
        void onAuthStateChanged(int state);
    }

    public void setAuthStateEventListener(@NonNull AuthStateListener listener) {
        this.authStateEventListener = listener;
    }

    /**
     * Returns false before init has stored a context, since host card emulation support can only
     * be queried through the package manager.
     */
    public boolean isSupportedHCE() {
        if (this.context != null) {
            PackageManager packageManager = this.context.getPackageManager();
            if (packageManager != null) {
                return packageManager.hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public Context getCtx() {
        return this.context;
    }

    @Override
    public void setServiceContext(@NonNull Context ctx) {
        super.setServiceContext(ctx);
        this.context = ctx;
    }

    @Override
    public Context getServiceContext() {
        Context c = super.getServiceContext();
        if (c == null && this.context != null) {
            c = this.context;
        }

        return c;
    }

    /**
     * init(Context) invokes the stored callback with true once setup finishes, so it must be set
     * before init to be notified.
     */
    public void setInitCallback(InitCallback callback) {
        FileLogger.logSilently(TAG, "save callback");
        initCallback = callback;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    /**
     * The BLE record list is attached as a type-8 report only when it is non-empty; the stored
     * logs are sent to the callback in every case.
     */
    public void requestSendBugReports(ResultCallback callback) {

        List recordList = BleController.getInstance().getRecentRecords();
        if (!recordList.isEmpty()) {

            HashMap<String, Object> cardInfo = new HashMap<>();
            cardInfo.put("discoverPeripherals", recordList);

            generateBugReport(8, "", cardInfo);
        }
        LogManager.getInstance().sendStoredLogs(callback);
    }

    public CardHolderManager restApi() {
        return CardHolderManager.getInstance();
    }

    /**
     * Runs from init only when isCardReady() is true, i.e. a card exists in preferences and none
     * in the database, and copies that card into the database under device id "0".
     */
    public final void syncCardData() {

        // The profile is reset before its values are read into dataMap, so the site info saved
        // below reflects the profile after the reset.
        userViewModel.getProfile().reset();
        // userViewModel must already exist; init creates it before calling isCardReady and this
        // method.
        AcCard card = getPreferences().loadCardData(false);


        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("department", userViewModel.getProfile().getDepartment());
        dataMap.put("name", userViewModel.getProfile().getName());
        dataMap.put("siteName", userViewModel.getProfile().getSiteName());

        dataMap.put("startDate", userViewModel.getProfile().getStartDate());
        dataMap.put("endDate", userViewModel.getProfile().getEndDate());
        dataMap.put("email", userViewModel.getProfile().getEmail());

        dataMap.put("format", userViewModel.getProfile().getFormat());


        // Numeric card fields are stored as strings and parsed with Double.valueOf, so a missing
        // or non-numeric value throws here and stops the migration before anything is written.
        LinkedTreeMap<String, Object> cardData = new LinkedTreeMap<>();

        cardData.put("cardNumber", card.getField("CARD_DATA"));
        cardData.put("startDate", Double.valueOf(card.getField("START_DATE_EPOCH")));
        cardData.put("endDate", Double.valueOf(card.getField("END_DATE_EPOCH")));
        cardData.put("refresh", Double.valueOf(card.getField("REFRESH")));
        cardData.put("formatCode", card.getField("FORMAT_CODE"));
        cardData.put("signature", card.getField("SIGNATURE"));

        cardData.put("cardNumberBit", Double.valueOf(card.getField("CARD_DATA_BIT")));
        cardData.put("encType", card.getField("CARD_ENCODING_TYPE"));


        HashMap<String, Object> acCardInfo = new HashMap<>();
        acCardInfo.put("cardData", cardData);
        // Cards migrated from preferences always get cardType "0", matching
        // setCardDataCustom(String, String).
        acCardInfo.put("cardType", "0");

        setAcCard(acCardInfo);

        saveSiteId(dataMap);
    }

    public final AcPreferences getPreferences() {
        return AcPreferences.getInstance();
    }

    /**
     * Overwrites any siteId already in the map with "0" and stores the map under site "0", so
     * migrated profile data always lands on the default site.
     */
    public final void saveSiteId(HashMap siteInfo) {

        siteInfo.put("siteId", "0");

        AppDatabase.getInstance().putSiteInfo(siteInfo, "0");

    }

    public interface ResultListener<T> {
        void onFound(T result, boolean success, boolean extremeSituation);
    }

    public interface NetworkChangeListener {
        void onResult(boolean isOnline);
    }
    public interface ConnectionStateListener {
        void onConnectionState(String type, int state);
    }

    /**
     * Every callback has an empty body, letting callers override only the events they need;
     * instances are handed to BleController by setEventListener.
     */
    public static class EventListener {
        public void onSuccess(int deviceCount) {
        }
        public void onFailed(int code) {
        }
        public void onGuardTime() {
        }

        public void onStarted(int state) {
        }

        public void onReleased() {

        }
    }

    /**
     * Empty defaults for NFC authentication results; setEventListener passes instances to
     * AcNFCService as its result callback.
     */
    public static class AuthEventAdapter {
        public void onAuthResult(int value) {
        }

        public void onAuthState(int value, int result) {
        }
    }

    /**
     * In direct mode this cancels every notification posted through notificationManager, not only
     * the status notification with notificationId.
     */
    public void clearAuthStateNoti() {
        FileLogger.logInfo(TAG, "clearAuthStateNoti: start");
        if (initialized) {
            if (serviceMode) {
                SupremaAcService.getCurrentInstance().clearNotification();
            } else {
                notificationManager.cancelAll();
            }

        } else {
            FileLogger.logError(TAG, "clearAuthStateNoti: " + "Need init(ctx, boolean, ...)");
        }
    }

    /**
     * In direct mode the name, icon and message are kept in static fields first, so later
     * updateAuthStateNoti calls can rebuild the notification with only a new message.
     */
    public void setAuthStateNoti(String appName, int appIcon, String message) {
        FileLogger.logInfo(TAG, "setAuthStateNoti: start");
        if (initialized) {
            if (serviceMode) {
                SupremaAcService.getCurrentInstance().setNotificationInfo(appName, message, appIcon);
            } else {
                try {
                    notificationIcon = appIcon;
                    notificationMessage = message;
                    SupremaAc.appName = appName;
                    // buildNotification returns null until buildAuthStateNoti has created the
                    // shared builder, in which case nothing is posted and no error is logged.
                    if (buildNotification(appName, appIcon, message) != null) {
                        notificationManager.notify(notificationId, foregroundNotificationBuilder.build());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FileLogger.logError(TAG, "setAuthStateNoti: " + e.getMessage());
                }
            }

        } else {
            FileLogger.logError(TAG, "setAuthStateNoti: " + "Need init(ctx, boolean, ...)");
        }
    }

    /**
     * A zero interval is passed on to the service path; the direct path ignores the interval.
     */
    public void updateAuthStateNoti(String message) {
        updateAuthStateNoti(message, 0);
    }

    public void updateAuthStateNoti(String message, long interval) {
        // The early return happens before the initialized check, so calls made before the receiver
        // is registered are dropped without any log entry.
        if (!this.receiverRegistered) {
            return;
        }

        FileLogger.logInfo(TAG, "updateAuthStateNoti: start");
        if (initialized) {
            if (serviceMode) {
                SupremaAcService.getCurrentInstance().showNotification(message, interval);
            } else {
                try {
                    notificationMessage = message;

                    // Reuses the app name and icon saved by setAuthStateNoti or
                    // buildAuthStateNoti; only the message changes on each update.
                    if (buildNotification(appName, notificationIcon, message) != null) {
                        notificationManager.notify(notificationId, foregroundNotificationBuilder.build());
                    } else {
                        FileLogger.logError(TAG, "mBuilder is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FileLogger.logError(TAG, "updateAuthStateNoti: " + e.getMessage());
                }
            }
        } else {
            FileLogger.logError(TAG, "updateAuthStateNoti: " + "Need init(ctx, boolean, ...)");
        }
    }

    /**
     * Does not create a builder; it reconfigures the shared foregroundNotificationBuilder in place
     * and returns it, or null when buildAuthStateNoti has not yet created one.
     */
    public final Notification.Builder buildNotification(String appName, @DrawableRes int appIcon, String message) {
        Notification.Builder mBuilder = null;

        if (foregroundNotificationBuilder != null) {
            // The content intent targets the class of the stored context, so tapping the
            // notification reopens that component.
            Intent intent = new Intent(this.context, this.context.getClass());
            // The PendingIntent is immutable, as Android 12+ requires when targeting that level.
            PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            foregroundNotificationBuilder.setContentIntent(pendingIntent);

            // Ongoing, not auto-cancelled and alerting only once, so repeated updates replace the
            // text silently and the user cannot swipe the notification away.
            mBuilder = foregroundNotificationBuilder.setSmallIcon(appIcon).setContentTitle(appName)
                    .setContentText(message).setAutoCancel(false).setOngoing(true).setOnlyAlertOnce(true);
        }

        return mBuilder;
    }

    public void setBleBackgroundFlag(boolean allow) {
        AcPreferences.getInstance().setBackgroundFlag(allow);
    }

    /**
     * Creates the shared builder that buildNotification later reuses; a zero icon or null name
     * leaves it unchanged and returns null, logging the previously saved values.
     */
    public final Notification.Builder buildAuthStateNoti(String appName, @DrawableRes int appIcon, String message) {
        Notification.Builder mBuilder = null;

        if (appIcon == 0 || appName == null) {
            FileLogger.logError(TAG, "noti build failed icon: " + notificationIcon + " app name: " + SupremaAc.appName + " message: " + notificationMessage);
        } else {
            notificationIcon = appIcon;
            SupremaAc.appName = appName;
            notificationMessage = message;
            // From Android O a builder needs a channel; the channel id is fixed while its visible
            // name follows the app name passed in.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                CharSequence channel_name = appName;
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel notificationChannel = new NotificationChannel("AC_STATE_SERVICE", channel_name, importance);
                notificationChannel.setShowBadge(false);
                // notificationManager must already be assigned, which init(Context, boolean,
                // String, int, String, InitCallback) does just before calling this method.
                notificationManager.createNotificationChannel(notificationChannel);

                mBuilder = new Notification.Builder(context, "AC_STATE_SERVICE");
            } else {
                mBuilder = new Notification.Builder(context);
            }

            foregroundNotificationBuilder = mBuilder;

            mBuilder = buildNotification(appName, appIcon, message);
        }

        return mBuilder;
    }

    /**
     * Registered by init(Context, boolean) for Bluetooth and NFC adapter state broadcasts;
     * intermediate states such as turning on or off fall through every case and change nothing.
     */
    public final BroadcastReceiver stateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED: {
                    int bleStatus = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (bleStatus) {
                        case BluetoothAdapter.STATE_ON: {
                            // Services are initialised before scanning starts, so a scan after the
                            // adapter comes back on runs against freshly set-up services.
                            BleController.getInstance().initServices();
                            BleController.getInstance().startScan();
                            FileLogger.logSilently(TAG, "ble status - on");
                            break;
                        }
                        case BluetoothAdapter.STATE_OFF: {
                            BleController.getInstance().stopScan2();
                            // Reporting BLE type 1 with state 0 drops bleState to 0 and notifies
                            // the auth listener of the new sum.
                            SupremaAc.getInstance().setAuthState(1, 0);
                            FileLogger.logSilently(TAG, "ble status - off");
                            break;
                        }
                    }
                    break;
                }

                case NfcAdapter.ACTION_ADAPTER_STATE_CHANGED: {
                    int nfcStatus = intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF);
                    switch (nfcStatus) {

                        case NfcAdapter.STATE_ON: {
                            // Any non-zero NFC state reaches setAuthState, which records nfcState
                            // as 2 if the NFC flag is set and the adapter reports enabled.
                            SupremaAc.getInstance().setAuthState(2, 1);
                            FileLogger.logSilently(TAG, "nfc status - on");
                            break;
                        }
                        case NfcAdapter.STATE_OFF: {
                            SupremaAc.getInstance().setAuthState(2, 0);
                            FileLogger.logSilently(TAG, "nfc status - off");
                            break;
                        }

                        // adapter state 5: card emulation only
                        case 5: {
                            SupremaAc.getInstance().setAuthState(2, 0);
                            FileLogger.logSilently(TAG, "nfc status - card mode");
                            break;
                        }
                    }
                    break;
                }
            }
        }
    };


    /**
     * Any exception from the provider query yields false; the system service lookup itself sits
     * outside the try block.
     */
    public final Boolean isGpsEnabled() {
        LocationManager mLocationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnable = false;

        try {
            isGPSEnable = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }

        return isGPSEnable;
    }

    /**
     * The listener is stored in AcPreferences and translates a connection mode name into an
     * auth-state type: "BLE" is 1 and "NFC" is 2, and any other name is ignored.
     */
    public final void setupConnectionListener() {

        AcPreferences.getInstance().setListener(new ConnectionStateListener() {
            @Override
            public void onConnectionState(String connectMode, int state) {
                // Without a context the NFC adapter cannot be looked up, so the event is dropped
                // with an error log.
                if(getContextOf(SupremaAc.this) == null) {
                    FileLogger.logError(TAG, "mContext Null!!!!!!!!!!!!!!!!!!!");
                    return;
                }
                try {
                    switch (connectMode) {
                        case "BLE": {

                            // The reported state is used only while the radio is present and
                            // enabled; otherwise 0 is forced, so a connection event cannot mark
                            // BLE active with Bluetooth off.
                            if (BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                                setAuthState(1, state);
                            } else {
                                setAuthState(1, 0);
                            }

                            break;
                        }
                        case "NFC": {
                            if (NfcAdapter.getDefaultAdapter(getContextOf(SupremaAc.this)) != null && NfcAdapter.getDefaultAdapter(getContextOf(SupremaAc.this)).isEnabled()) {
                                setAuthState(2, state);
                            } else {
                                setAuthState(2, 0);
                            }
                            break;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public static String getTagOf(SupremaAc object) {
        return object.TAG;
    }

    public static Context getContextOf(SupremaAc object) {
        return object.context;
    }

    /**
     * The same string is written to preferences during init when no version, or this same one, is
     * stored.
     */
    public String getSDKVersion() {
        return "2.3.9";
    }

    public String getCardTemplate(String deviceId) {
        return AppDatabase.getInstance().getCardTemplateOf(deviceId);
    }

    /**
     * The intent is created once and reused, so repeated calls send start requests to the same NFC
     * service component.
     */
    public final void startNfcService() {

        if (nfcServiceIntent == null) {
            nfcServiceIntent = new Intent(this.context, AcNFCService.class);
        }

        try {
            this.context.startService(nfcServiceIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Any preference error is logged and read as not agreed.
     */
    public boolean getTermsOfServiceAgree() {
        try {
            return AcPreferences.getInstance().isTermsOfService();
        } catch (Exception e) {
            FileLogger.logError(TAG, e.toString());
        }
        return false;
    }

    public void setTermsOfServiceAgree(boolean onOff) {
        try {
            AcPreferences.getInstance().setTermsOfService(onOff);
        } catch (Exception e) {
            FileLogger.logError(TAG, e.toString());
        }
    }

    public boolean connectNearestDevice() {
        return BleController.getInstance().forceConnect();
    }

    public void applyConfigurationInDevice(Device device, StateListener stateListener) {
        BleController.getInstance().beginAuth(device, stateListener);
    }

    public void clearDiscoverPeripheralList() {
        BleController.getInstance().clearRecords();
    }

    /**
     * The integer result comes straight from SystemUtil.checkCardData without interpretation here.
     */
    public int isAvailableCardData(String card_id) {
        return SystemUtil.checkCardData(card_id);
    }

    /**
     * A first sighting stores the given timestamp and reports no update; after that it returns
     * true only when the stored value is older and never stores the newer one, so callers record
     * it with setUserTemplateTimestamp. Example: stored 100, given 150 gives true; given 100 gives
     * false.
     */
    public boolean isUpdateUserTemplate(String userId, final long timestamp) {

        Long savedTimeStamp = AppDatabase.getInstance().getUserTemplateTimestamp(userId);

        if (savedTimeStamp == null || savedTimeStamp == 0) {
            AppDatabase.getInstance().setUserTemplateTimestamp(userId, timestamp);
            return false;
        }

        return (savedTimeStamp.compareTo(timestamp) < 0);

    }

    /**
     * Same rule as isUpdateUserTemplate, using the per-device template timestamp and
     * setTemplateTimestamp.
     */
    public boolean isUpdateTemplate(String deviceId, final long timestamp) {
        Long savedTimeStamp = AppDatabase.getInstance().getTemplateTimestamp(deviceId);

        if (savedTimeStamp == null || savedTimeStamp == 0) {
            AppDatabase.getInstance().setTemplateTimestamp(deviceId, timestamp);
            return false;
        }

        return (savedTimeStamp.compareTo(timestamp) < 0);
    }

    /**
     * Same rule as isUpdateUserTemplate, using the per-device card timestamp; a stored 0 counts as
     * never seen and is overwritten.
     */
    public boolean isUpdateCardData(String deviceId, final long timestamp) {
        Long savedTimeStamp = AppDatabase.getInstance().getCardTimestamp(deviceId);

        if (savedTimeStamp == null || savedTimeStamp == 0) {
            AppDatabase.getInstance().setCardTimestamp(deviceId, timestamp);
            return false;
        }

        return (savedTimeStamp.compareTo(timestamp) < 0);
    }

    /**
     * Holds whatever setTargetCard last assigned, including null; it is a static field and not
     * read from storage.
     */
    public AcCard getCurrentCard() {
        // if there is card have been used recently.
        return currentCard;
    }

    /**
     * Looks up extra info for the card currently selected by setUsingCard.
     */
    @Nullable
    public HashMap<String, Object> getCardExtraInfo() {
        String id = getUsingCard();
        return getCardExtraInfo(id);
    }

    @Nullable
    public HashMap<String, Object> getCardExtraInfo(String deviceId) {

        return AppDatabase.getInstance().getCardExtraInfoOf(deviceId);
    }

    @Nullable
    public HashMap[] getCardExtraInfoList() {
        return AppDatabase.getInstance().getCardExtraInfos();
    }

    @Nullable
    public String[] getCardIdList() {
        return AppDatabase.getInstance().getCardIds();
    }

    /**
     * Must be set before init, because init passes this value to CardHolderManager.init.
     */
    public void setListener(AppConfig listener) {
        this.listener = listener;
    }


    public UserViewModel getUserViewModel() {
        return userViewModel;
    }

    /**
     * Created lazily here in case it is requested before init, which otherwise builds one.
     */
    public SiteViewModel getSiteViewModel() {
        if (siteViewModel == null) {
            siteViewModel = new SiteViewModel(context);
        }
        return siteViewModel;
    }

    public DeviceCache getDeviceViewModel() {
        return deviceViewModel;
    }

    public DeviceScanner getScanDeviceViewModel() {
        return scanDeviceViewModel;
    }

    /**
     * Id "0" also clears the card kept in preferences, since that legacy card belongs to the
     * default device id.
     */
    public void removeAcCard(String deviceId) {
        try {
            if (deviceId.equals("0")) {
                AcPreferences.getInstance().storeCardData(null);
            }
        } catch (Exception e) {
            FileLogger.logError(TAG, e.toString());
        }

        // The holder is looked up before any removal because its cardId is needed to delete it.
        HashMap holder = getAcCardHolder(deviceId);
        if (holder != null) {
            String cardId = MiscUtils.asString(holder.get("cardId"));

            AppDatabase.getInstance().removeCardHolder(cardId);
        }
        AppDatabase.getInstance().removeCards(deviceId);
        AppDatabase.getInstance().removeUser(deviceId);
        AppDatabase.getInstance().removeTemplate(deviceId);
        AppDatabase.getInstance().removeUserTemplate(deviceId);

        // Access-level and card-data removal run on a separate thread, so they may still be in
        // progress when this method returns and the checks below run.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AccessSyncManager.getInstance().removeAccessLevels(deviceId);
                AccessSyncManager.getInstance().removeCardData(deviceId);
            }
        }).start();

        // Once the last database card is gone BLE is switched to disable mode, so no scanning
        // continues without a credential.
        if (!AppDatabase.getInstance().hasCards()) {
            FileLogger.logSilently(TAG, "remove card");
            getInstance().bleActionDisable();
        }

        // Reports -1 to the auth listener when neither preferences nor the database hold a card,
        // matching setAuthState.
        if (!checkCard()) {
            if (authStateEventListener != null) {
                authStateEventListener.onAuthStateChanged(-1);
            }
        }
    }

    public void bleActionDisable() {
        setBleMode(AC_BLE_DISABLE);
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public final void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    @Nullable
    public HashMap getAcCardHolder(String deviceId) {
        return AppDatabase.getInstance().getCardHolderOf(deviceId);
    }

    @Nullable
    public HashMap getAcCardHolder() {
        return AppDatabase.getInstance().getCardHolder();
    }

    @Nullable
    public HashMap[] getAcCardHolderList() {
        return AppDatabase.getInstance().getCardHolders();
    }

    /**
     * Recomputes the BLE and NFC auth states first, so the auth listener may fire as a side effect
     * of this read.
     */
    @Nullable
    public HashMap<String, Object>[] getAcCard(String deviceId) {
        this.updateAuthStates();
        return AppDatabase.getInstance().getCardsOf(deviceId);
    }

    @Nullable
    public HashMap<String, Object>[] getAcCard() {
        String id = getUsingCard();
        return getAcCard(id);
    }

    @Nullable
    public HashMap getAcUser(String deviceId) {
        return AppDatabase.getInstance().getUserOf(deviceId);
    }

    @Nullable
    public HashMap getAcUser() {
        String id = getUsingCard();
        return getAcUser(id);
    }

    @Nullable
    public HashMap[] getAcUserList() {
        return AppDatabase.getInstance().getUsers();
    }

    /**
     * Same rule as isUpdateUserTemplate, applied to site timestamps.
     */
    public boolean isUpdateSite(String siteId, long timestamp) {

        Long savedTimeStamp = AppDatabase.getInstance().getSiteTimestamp(siteId);

        if (savedTimeStamp == null || savedTimeStamp == 0) {
            AppDatabase.getInstance().setSiteTimestamp(siteId, timestamp);
            return false;
        }

        return (savedTimeStamp.compareTo(timestamp) < 0);
    }

    /**
     * The selection is stored before the NFC service is asked to cache a card, so the cache
     * refresh happens after the new card id is saved.
     */
    public void setUsingCard(String deviceId) {
        AppDatabase.getInstance().setUsingCard(deviceId);
        this.setCardDataForNFC();
    }

    /**
     * The boolean is passed to SystemUtil as 1 for true and 0 for false.
     */
    public void setCardActivated(boolean activated) {
        SystemUtil.setActivated(activated ? 1 : 0);
    }

    public boolean isBleScanWorked() {
        return BleController.getInstance().isScanWorking();
    }

    public long getConnectingTime() {
        return connectingTime;
    }

    public void setConnectingTime(long connectingTime) {
        this.connectingTime = connectingTime;
    }

    /**
     * The preferences flag counts only if a card can actually be loaded from preferences;
     * otherwise any database card is enough, and an exception yields false.
     */
    public boolean checkCard() {
        try {
            boolean cardLoaded = getPreferences().isCardLoaded();

            if (cardLoaded) {
                AcCard card = AcPreferences.getInstance().loadCardData(false);
                if (card == null) {
                    cardLoaded = false;
                }
            }

            if (cardLoaded == false) {
                cardLoaded = AppDatabase.getInstance().hasCards();
            }

            return cardLoaded;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Every link in the chain is null-checked, so this returns false before init has created the
     * user view model.
     */
    public boolean checkActivated() {
        if (getInstance() != null && getInstance().getUserViewModel() != null && getInstance().getUserViewModel().getProfile() != null) {
            return getInstance().getUserViewModel().getProfile().isActivated();
        }

        return false;
    }

    public AcCard getCard(boolean isOnlyQRMode) {
        return AcPreferences.getInstance().loadCardData(isOnlyQRMode);
    }

    /**
     * Clears the scanned device list as well, so stale results do not remain after the scan stops.
     */
    public void stopBleScan() {
        BleController.getInstance().stopScan2();

        if (scanDeviceViewModel != null) {
            getScanDeviceViewModel().clearDevices();
        }
    }

    /**
     * receiverRegistered is reset even if unregistering throws, and the network monitor is
     * unregistered only together with the state receiver.
     */
    public void clear() {
        FileLogger.logSilently(TAG, "clear suprema ac");
        if (receiverRegistered && context != null) {
            try {
                this.context.unregisterReceiver(stateReceiver);
                NetworkMonitor.getInstance().unregister();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        receiverRegistered = false;
    }

    public void setDeivceRegisterCallback(PacketCallback packetCallback) {
        this.deviceRegisterCallback = packetCallback;
    }

    public PacketCallback getDeviceRegisterCallback() {
        return this.deviceRegisterCallback;
    }

    public void setDeviceUnRegisterCallback(UnregisterCallback packetCallback) {
        this.deviceUnRegisterCallback = packetCallback;
    }

    public UnregisterCallback getDeviceUnRegisterCallback() {
        return this.deviceUnRegisterCallback;
    }

    /**
     * Defaults to scannable, so the BLE controller is initialised and scanning starts.
     */
    public boolean init(Context ctx) {
        return init(ctx, true);
    }

    /**
     * Returns false below API 23, for a null context, or when key pair setup fails; each of these
     * returns before preferences, BLE or receivers are touched.
     */
    public boolean init(Context ctx, boolean scannable) {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }

        if (ctx != null) {
            FileLogger.logSilently(TAG, "init start");

            this.setServiceContext(ctx);

            if (RsaAesCipher.initKeyPair(this.context) == false) {
                FileLogger.logError(TAG, "Fail to initialize suprema module.");

                return false;
            }
            // Preferences are initialised before setupConnectionListener because that method
            // stores its listener in AcPreferences.
            AcPreferences.getInstance().init(this.context);
            this.setupConnectionListener();

            if (scannable) {
                try {
                    BleController.getInstance().init(this.context);
                    // BLE starts in user mode; admin mode has to be selected later through
                    // setBleMode.
                    BleController.getInstance().setMode(AC_USER);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // The view models are built before isCardReady and syncCardData, which read the user
            // profile.
            this.userViewModel = new UserViewModel(this.context);

            this.siteViewModel = new SiteViewModel(this.context);
            deviceViewModel = new DeviceCache(this.context);
            scanDeviceViewModel = new DeviceScanner(this.context);
            try {
                CardHolderManager.getInstance().init(listener);
                AppDatabase.getInstance().init(this.context);

                EventLogger.getInstance().start(this.context);
                NetworkMonitor.getInstance().init(this.context);
                NetworkMonitor.getInstance().register();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // isCardReady may also discard the preferences card when the database already has
            // cards, so this branch only migrates a lone legacy card.
            if (isCardReady()) {
                syncCardData();
            }
            // A stored version different from this one is left unchanged; only a missing or equal
            // value is written.
            if (AcPreferences.getInstance().getSdkVersionValue() == null || AcPreferences.getInstance().getSdkVersionValue().equalsIgnoreCase("2.3.9")) {
                AcPreferences.getInstance().setSdkVersion("2.3.9");
            }
            // Runs once: the trigger RSSI list is replaced with an empty map and the flag set, so
            // later inits skip it.
            if (!AcPreferences.getInstance().isKeyNeedRssiUpdate()) {
                HashMap<String, Double> rssiList = new HashMap<>();
                AcPreferences.getInstance().setTriggerRssiList(rssiList);
                AcPreferences.getInstance().setKeyNeedRssiUpdate(true);
            }

            // First-run defaults turn NFC and BLE on and background BLE off, then clear the
            // first-run flag so user changes survive later inits.
            if (AcPreferences.getInstance().isFirstRunValue()) {
                AcPreferences.getInstance().setNfcFlag(true);
                AcPreferences.getInstance().setBleFlag(true);
                AcPreferences.getInstance().setBackgroundFlag(false);
                AcPreferences.getInstance().setFirstRun(false);
            }

            confirmCryptData(AcPreferences.getInstance());

            stateFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            stateFilter.addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
            // The actions are added to the shared stateFilter field, so each further init call
            // appends them again before registering.
            context.registerReceiver(stateReceiver, stateFilter);
            this.receiverRegistered = true;

            // The init callback fires before the NFC service and BLE scan start, so it cannot
            // assume scanning is already running.
            if (initCallback != null) {
                initCallback.onResult(true);
            }

            this.startNfcService();

            if (scannable) {
                BleController.getInstance().startScan();
            }

            AccessSyncManager.init(ctx);

            LogManager.getInstance().init(ctx);

            // The final step computes the BLE and NFC states so the auth listener gets a starting
            // value after init.
            this.updateAuthStates();
            return true;
        }
        return false;
    }

    /**
     * When preferences and the database both hold cards, the preferences copy is cleared and false
     * returned, so the database copy wins and no migration runs.
     */
    public final boolean isCardReady() {

        boolean hasCardInfo = getPreferences().isCardLoaded();
        if (AppDatabase.getInstance().hasCards() && hasCardInfo) {

            AcPreferences.getInstance().storeCardData(null);
            return false;
        }

        return hasCardInfo;
    }

    public boolean init(Context ctx, InitCallback callback) {
        this.setInitCallback(callback);
        return init(ctx);
    }

    /**
     * Marks the library initialised before anything else; in foreground mode it starts
     * SupremaAcService and returns true without calling init(Context) here.
     */
    public boolean init(Context ctx, boolean enableForeground, String appName, int appIcon, String message, InitCallback callback) {
        boolean result = false;
        if (Build.VERSION.SDK_INT < 23) {
            FileLogger.logSilently(TAG, "min sdk: 23 current sdk: " + Build.VERSION.SDK_INT);
            return result;
        }

        serviceMode = enableForeground;
        initialized = true;

        this.setInitCallback(callback);
        this.setServiceContext(ctx);
        if (enableForeground) {
            this.startService(appName, appIcon, message);
            FileLogger.logSilently(TAG, "init: start foreground service");

            return true;
        }

        // appIcon must be non-zero and appName non-null here, because buildAuthStateNoti returns
        // null otherwise and build() is called on its result.
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = buildAuthStateNoti(appName, appIcon, message);
        notificationManager.notify(notificationId, builder.build());

        FileLogger.logSilently(TAG, "init: try init");
        result = this.init(ctx);
        return result;

    }

    /**
     * Always uses service mode with a custom notification layout and returns true once the service
     * start is requested.
     */
    public boolean init(Context ctx, String appName, int appIcon, RemoteViews customLayout, InitCallback callback) {
        boolean result = false;
        if (Build.VERSION.SDK_INT < 23) {
            FileLogger.logSilently(TAG, "min sdk: 23 current sdk: " + Build.VERSION.SDK_INT);
            return result;
        }

        serviceMode = true;
        initialized = true;

        this.setInitCallback(callback);
        this.setServiceContext(ctx);

        this.startService(appName, appIcon, customLayout);
        FileLogger.logSilently(TAG, "init: start foreground service");

        return true;
    }

    /**
     * The notification details are handed to the service instance before the start intent is sent,
     * so the foreground notification can use them.
     */
    public void startService(String appName, int icon, String message) {
        try {
            SupremaAcService.getCurrentInstance().setNotificationInfo(appName, message, icon);

            Intent i = new Intent(this.getServiceContext(), SupremaAcService.class);
            i.putExtra("service", this.TAG + "_" + "init");

            // startForegroundService is used so the service may be started while the app is in the
            // background on newer Android releases.
            ContextCompat.startForegroundService(getServiceContext(), i);

            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    FileLogger.logError(TAG, "onServiceConnected");
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    FileLogger.logError(TAG, "onServiceDisconnected");
                }
            };
            // Binding through the application context with BIND_AUTO_CREATE keeps the service
            // bound beyond one component; stopService unbinds this same connection.
            context.getApplicationContext().bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception ex) {
            FileLogger.logError(TAG, "startService: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Same sequence as the message-based startService, except that the service gets a custom
     * RemoteViews layout instead of a text message.
     */
    public void startService(String appName, int icon, RemoteViews customViews) {
        try {
            SupremaAcService.getCurrentInstance().setNotificationConfig(appName, icon, customViews);

            Intent i = new Intent(this.getServiceContext(), SupremaAcService.class);
            i.putExtra("service", this.TAG + "_" + "init");

            ContextCompat.startForegroundService(getServiceContext(), i);

            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    FileLogger.logError(TAG, "onServiceConnected");
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    FileLogger.logError(TAG, "onServiceDisconnected");
                }
            };
            context.getApplicationContext().bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception ex) {
            FileLogger.logError(TAG, "startService: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Database cards are checked first and preferences second; when either holds a card and a
     * context exists, the card is cached for NFC and the NFC service started.
     */
    public boolean loadCard() {
        boolean loadResult = AppDatabase.getInstance().hasCards();
        if (loadResult == false) {
            loadResult = getPreferences().isCardLoaded();
        }
        if (this.context != null && loadResult) {
            this.setCardDataForNFC();
            this.startNfcService();
        }
        return loadResult;
    }

    public void removeAcCard() {
        removeAcCard("0");
    }

    public void registerDevice(Device device) {
        BleController.getInstance().offerConnectingDevice(device);
    }

    /**
     * BLE is reported active only with the BLE flag set and the adapter enabled, and NFC likewise;
     * each call reaches setAuthState, so the listener fires twice.
     */
    public final void updateAuthStates() {
        if (context != null) {
            if (getPreferences().isBleFlag() && BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                this.setAuthState(1, 1);
            } else {
                this.setAuthState(1, 0);
            }

            if (getPreferences().isNfcFlag() && NfcAdapter.getDefaultAdapter(context) != null && NfcAdapter.getDefaultAdapter(context).isEnabled()) {
                // NFC is passed as state 2, but setAuthState treats any non-zero NFC state the
                // same way.
                this.setAuthState(2, 2);
            } else {
                this.setAuthState(2, 0);
            }
        }
    }

    public boolean getDeviceRemoveState() {
        return deviceRemoveState;
    }

    public void setDeviceRemoveState(boolean newState) {
        deviceRemoveState = newState;
    }

    public void updateBugReport(int id, String category, HashMap data) {
        try {
            LogManager.getInstance().updateReport(id, category, data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wraps one key and value in a map; unlike generateBugReport it attaches no device status
     * fields.
     */
    public void updateBugReport(int id, String category, String key, String value) {
        try {
            HashMap<String, Object> report = new HashMap<>();
            report.put(key, value);

            LogManager.getInstance().updateReport(id, category, report);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void removeBugReport(int id, String category) {
        LogManager.getInstance().reportFailure(id, category);
    }

    /**
     * The device status fields are written after the caller's key, so a key such as "bleStatus" is
     * overwritten. Example: id 3 adds "type" as "3".
     */
    public void generateBugReport(int id, String category, String key, String value) {
        try {
            HashMap<String, Object> report = new HashMap<>();
            report.put(key, value);

            String bleState = "" + isBleScanWorked();
            String nfcState = "" + getNFCState();

            String networkState = "" + getNetworkStatus();
            String locationService = "" + isGpsEnabled();
            // A missing card id list throws here and the whole report is skipped by the catch
            // below.
            String cards = "" + AppDatabase.getInstance().getCardIds().length;

            report.put("bleStatus", bleState);
            report.put("nfcStatus", nfcState);
            report.put("networkStatus", networkState);
            report.put("locationStatus", locationService);
            report.put("cardCount", cards);

            report.put("type", id + "");

            LogManager.getInstance().reportEvent(id, category, report);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void generateBugReport(int id, String category) {

        generateBugReport(id, category, new HashMap<String, Object>());
    }

    /**
     * The caller's map is modified in place, gaining the status fields and the "type" entry before
     * it is passed to LogManager.
     */
    public void generateBugReport(int id, String category, HashMap reportData) {

        try {
            String bleState = "" + isBleScanWorked();
            String nfcState = "" + getNFCState();

            String networkState = "" + getNetworkStatus();
            String locationService = "" + isGpsEnabled();
            String cards = "" + AppDatabase.getInstance().getCardIds().length;
            reportData.put("bleStatus", bleState);
            reportData.put("nfcStatus", nfcState);
            reportData.put("networkStatus", networkState);
            reportData.put("locationStatus", locationService);
            reportData.put("cardCount", cards);

            reportData.put("type", id + "");

            LogManager.getInstance().reportEvent(id, category, reportData);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True only when the controller reports BLE ready and the user BLE flag is set; exceptions
     * count as false.
     */
    public boolean getBLEState() {
        boolean flag = false;
        try {
            if (BleController.getInstance().isBleReady() && getPreferences().isBleFlag()) {
                flag = true;
            }
        } catch (Exception e) {
            FileLogger.logError(TAG, e.getMessage());
        }

        return flag;
    }

    public boolean getDeviceBleState() {
        return BleController.getInstance().isBleReady();
    }

    /**
     * True when the device has an NFC adapter and the NFC flag is set; whether the adapter is
     * switched on is not checked here.
     */
    public boolean getNFCState() {
        boolean flag = false;

        try {
            NfcManager manager = (NfcManager) this.context.getSystemService(Context.NFC_SERVICE);
            NfcAdapter adapter = manager.getDefaultAdapter();

            boolean isOn = false;
            if (adapter != null) {
                isOn = true;
            }

            if (isOn) {
                AcPreferences preferences = getPreferences();
                if (preferences.isNfcFlag()) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            FileLogger.logInfo(TAG, e.getMessage());
        }

        return flag;
    }

    /**
     * Online means the monitor's network type equals 1; getNetworkStatus returns the raw type.
     */
    public boolean isOnline() {
        return NetworkMonitor.getInstance().getNetworkType() == 1;
    }

    public int getNetworkStatus() {
        return NetworkMonitor.getInstance().getNetworkType();
    }

    public void registerNetworkChangeStatus(NetworkChangeListener listener) {
        NetworkMonitor.getInstance().setListener(listener);
    }

    public void unRegisterNetworkChangeStatus() {
        NetworkMonitor.getInstance().clearListener();
    }

    public void setVibrationAtCertification(long onTime, long offTime) {
        AcPreferences.getInstance().setVibrationTimeAtCertification(onTime, offTime);
    }

    // stateType: 1 = BLE, 2 = NFC
    public void setAuthState(int stateType, int state) {
        try {

            String msg = "";

            switch (stateType) {
                case 1:

                    // State 1 is accepted only with the BLE flag set and the adapter enabled, and
                    // is stored as bleState 1; state 4 is stored as is; every other value clears
                    // bleState.
                    if (state == 1) {
                        if (getPreferences().isBleFlag() && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                            bleState = stateType;
                        } else {
                            bleState = 0;
                            // The controller's own auth state is cleared only when an active BLE
                            // state is refused.
                            BleController.authState = 0;
                            FileLogger.logSilently(TAG, "ble AuthState: flag: " + getPreferences().isBleFlag() + " enabled " + BluetoothAdapter.getDefaultAdapter().isEnabled());
                        }
                    } else if (state == 4) {
                        bleState = state;
                    } else {
                        bleState = 0;
                    }
                    msg = "type: " + (stateType == 1 ? "BLE" : "OTHER") + " IS BLE WORKED SCAN:" + " " + (state == 1 ? "WORK" : "NO") + " mBleState: " + bleState;
                    FileLogger.logSilently(TAG, msg);
                    break;

                case 2:
                    // Any non-zero NFC state is stored as nfcState 2, provided the NFC flag is set
                    // and the adapter is enabled.
                    if (state != 0) {

                        if (getPreferences().isNfcFlag() && NfcAdapter.getDefaultAdapter(this.context).isEnabled()) {
                            nfcState = stateType;
                        } else {
                            nfcState = 0;
                            FileLogger.logSilently(TAG, "nfc AuthState: flag: " + getPreferences().isNfcFlag() + " enabled " + NfcAdapter.getDefaultAdapter(this.context).isEnabled());
                        }
                    } else {
                        nfcState = 0;
                    }

                    msg = "AuthState NFC: " + state + " mNFCState: " + nfcState;
                    FileLogger.logSilently(TAG, msg);
                    break;
            }

            // check card loaded.
            if (checkCard() == false) {

                if (authStateEventListener != null) {
                    authStateEventListener.onAuthStateChanged(-1);
                }
                return;
            }

            // When all three values are zero the sum would also be zero, so skipping the
            // assignment leaves authState at 0 either way.
            if ((authState != 0 || bleState != 0 || nfcState != 0)) {
                authState = bleState + nfcState;
                FileLogger.logSilently(TAG, "mAuthState: " + authState);
            }

            if (authStateEventListener != null) {
                authStateEventListener.onAuthStateChanged(authState);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            FileLogger.logError(TAG, "setAuthState: " + ex.getMessage());
        }

    }

    public boolean getNFCBackgroundFlag() {
        return AcPreferences.getInstance().isUsingNfcBackgroundFlag();
    }

    public void setNFCBackgroundFlag(boolean flag) {
        AcPreferences.getInstance().setUsingNfcBackgroundFlag(flag);
    }

    public void setNFCFlag(boolean flag) {
        AcPreferences.getInstance().setNfcFlag(flag);
    }

    public boolean getNFCFlag() {
        return AcPreferences.getInstance().isNfcFlag();
    }

    public void setNFCKeepAlive(boolean flag) {
        AcPreferences.getInstance().setNfcKeepAliveFlag(flag);
    }

    public boolean getNFCKeepAlive() {
        return AcPreferences.getInstance().isNfcKeepAliveFlag();
    }

    public void setBleFlag(boolean flag) {
        AcPreferences.getInstance().setBleFlag(flag);
    }

    public boolean getBleFlag() {
        return AcPreferences.getInstance().isBleFlag();
    }

    public boolean getBleBackgroundFlag() {
        return AcPreferences.getInstance().isBackgroundFlag();
    }

    public void setBleAromaFilter(boolean flag) {
        AcPreferences.getInstance().setBleAromaFilter(flag);
    }

    public boolean getBleAromaFilterFlag() {
        return AcPreferences.getInstance().isBleAromaFilter();
    }

    /**
     * A user template counts as present once a non-zero timestamp has been stored for the id.
     */
    public boolean hasUserTemplate(String deviceId) {
        Long value = AppDatabase.getInstance().getUserTemplateTimestamp(deviceId);
        return value != null && value != 0;
    }
    public void setCardTimestamp(String id, long timestamp) {
        AppDatabase.getInstance().setCardTimestamp(id, timestamp);
    }

    public void setSiteTimestamp(String id, long timestamp) {
        AppDatabase.getInstance().setSiteTimestamp(id, timestamp);
    }

    public void setTemplateTimestamp(String id, long timestamp) {
        AppDatabase.getInstance().setTemplateTimestamp(id, timestamp);
    }

    public void setUserTemplateTimestamp(String id, long timestamp) {
        AppDatabase.getInstance().setUserTemplateTimestamp(id, timestamp);
    }

    public int getBleMode() {
        return BleController.getInstance().getMode();
    }

    /**
     * Values above AC_BLE_DISABLE clamp to it, e.g. 5 becomes 2; negative values pass through and
     * are logged as user mode.
     */
    public void setBleMode(int mode) {
        if (mode > AC_BLE_DISABLE) {
            FileLogger.logError(TAG, "Wrong Set mode number");
            mode = AC_BLE_DISABLE;
        }
        FileLogger.logSilently(TAG, "Set BLE Mode : " + (mode == 2 ? "DISABLE MODE" : (mode == 0 ? "ADMIN MODE" : "USER MODE")));

        // Scanning is started before the mode changes, so the controller receives the new mode
        // while a scan is running.
        BleController.getInstance().startScan();
        BleController.getInstance().setMode(mode);
    }

    public void syncronizeTimeWithServer() {
        ServerTime.getInstance().refresh();
    }

    public void setServerTime(long serverTime) {
        ServerTime.getInstance().syncServerTime(serverTime);
    }

    public String getFcmToken() {
        return AcPreferences.getInstance().getStoredFcmToken();
    }

    public void setFcmToken(String fcmToken) {
        AcPreferences.getInstance().setStoredFcmToken(fcmToken);
    }

    public String[] getAccessLevelIds(String deviceId) {
        return AccessSyncManager.getInstance().loadAccessLevelIds(deviceId);
    }

    public String[] getCustomAccessLevelIds(String deviceId) {
        return AccessSyncManager.getInstance().loadCustomAccessLevelIds(deviceId);
    }

    public byte[] getAccessFloors(String cardId, String deviceId) {
        // The reference time for the floor lookup comes from the server-synchronised clock in
        // ServerTime, not the device clock.
        long now = ServerTime.getInstance().getServerTimeMillis();
        ArrayList<Long> floorList = AccessSyncManager.getInstance().loadAccessFloors(cardId, deviceId, now);
        Set<Long> floorSet = new LinkedHashSet<>(floorList);
        // The array is sized to the de-duplicated set before filtering and then trimmed to the kept
        // floors; e.g. floors {3, 3, 200} give set {3, 200} and the result [3].
        byte[] floors = new byte[floorSet.size()];
        int count = 0;
        // only floors that fit in a signed byte are kept
        for (Long floor : floorSet) {
            if (floor >= -128L && floor < 128L) {
                floors[count] = floor.byteValue();
                count++;
            }
        }
        return Arrays.copyOf(floors, count);
    }

    public long getAccessLevelLastUpdatedAt(String accessLevelId) {
        return AccessSyncManager.getInstance().getAccessLevelLastUpdatedAt(accessLevelId);
    }

    public long getAccessLevelsLastUpdatedAt(String deviceId) {
        return AccessSyncManager.getInstance().getAccessLevelsLastUpdatedAt(deviceId);
    }

    public void removeAccessLevel(String accessLevelId) {
        AccessSyncManager.getInstance().removeAccessLevel(accessLevelId);
    }

    public boolean removeAccessLevels(String deviceId) {
        return AccessSyncManager.getInstance().removeAccessLevels(deviceId);
    }

    /**
     * Delegates to the same removal as removeAccessLevels and discards its boolean result.
     */
    public void removeAccessLevelsExtraInfo(String deviceId) {
        AccessSyncManager.getInstance().removeAccessLevels(deviceId);
    }

    public void setAccessLevel(HashMap<String, Object> accessLevel) {
        AccessSyncManager.getInstance().setAccessLevel(accessLevel);
    }

    public void setAccessLevels(ArrayList<HashMap<String, Object>> accessLevels) throws Exception {
        AccessSyncManager.getInstance().setAccessLevels(accessLevels);
    }

    public void setAccessLevelsExtraInfo(String deviceId, String extraInfo, long timestamp) {
        AccessSyncManager.getInstance().setAccessLevelsExtraInfo(deviceId, extraInfo, timestamp);
    }

    /**
     * Access status is gathered for the currently selected card and sent with that card id as
     * debug logs.
     */
    public void requestAccessLevelBugReport(String deviceId, long currentEpoch) {
        String currentCardId = getUsingCard();
        HashMap detailData = AccessSyncManager.getInstance().getAccessStatus(currentCardId, deviceId, currentEpoch);

        LogManager.getInstance().sendDebugLogs(currentCardId, detailData);
    }

    public void requestAccessLevel(String accessLevelId, final CardHolderManager.StatusCallback listener) {
        CardHolderManager.getInstance().fetchAccessLevel(accessLevelId, listener);
    }

    public void requestAccessLevels(String deviceId, String accessLevelId, final CardHolderManager.StatusCallback listener) {
        CardHolderManager.getInstance().fetchAccessLevels(deviceId, accessLevelId, listener);
    }

    public void loginAdmin(String email, String password, CardHolderManager.StatusCallback resultCallback) {
        SupremaAc.getInstance().restApi().login(email, password, resultCallback);
    }

    public void setSaveAdminEmail(String email) {
        AcPreferences.getInstance().setAdminUserEmail(email);
    }

    public String getSaveAdminEmail() {
        return AcPreferences.getInstance().getAdminUserEmail();
    }

    public String getUsingCard() {
        return AppDatabase.getInstance().getUsingCardId();
    }

    /**
     * Leaving the background clears inBackground; the scanner is reset only when the BLE flag is
     * set.
     */
    public void onResumeEvent() {
        FileLogger.logSilently(TAG, "onResumeEvent ble flag enabled ? :" + AcPreferences.getInstance().isBleFlag());
        setInBackground(false);
        if (AcPreferences.getInstance().isBleFlag()) {
            FileLogger.logSilently(TAG, "onResumeEvent do ble enabled");
            BleController.getInstance().resetScanner();
        }
    }
    /**
     * Unless background BLE is allowed, pausing puts BLE into disable mode.
     */
    public void onPauseEvent() {
        FileLogger.logSilently(TAG, "onPauseEvent > background ble flag : " + SupremaAc.getInstance().getPreferences().isBackgroundFlag());
        setInBackground(true);
        if (!SupremaAc.getInstance().getPreferences().isBackgroundFlag()) {
            FileLogger.logSilently(TAG, "onPauseEvent > set disable mode");
            bleActionDisable();
        }
    }

    public void onStopped() {
        FileLogger.logSilently(TAG, "onStopped > background ble flag : " + SupremaAc.getInstance().getPreferences().isBackgroundFlag());

    }

    public void onStarted() {
        FileLogger.logSilently(TAG, "onStarted");
    }

    /**
     * With store true the card is persisted to preferences and the profile reset; passing null
     * with store true clears the stored card, as setCardDataCustom(AcAuthConfig, boolean, String)
     * does.
     */
    public void setTargetCard(AcCard card, boolean store) {
        currentCard = card;

        if (store) {
            AcPreferences.getInstance().storeCardData(card);
            getUserViewModel().getProfile().reset();
        }

        // Encoding runs after storing, on the same card object kept in currentCard.
        if (card != null) {
            card.encodeCard();
        }
    }

    public void setLogEnable(boolean enable, ResultCallback callback) {
        EventLogger.getInstance().registerCallback(callback);
        EventLogger.getInstance().setDebugMode(enable);
    }

    public void setLogServerURL(String url) {
        EventLogger.getInstance().setDebugEndpoint(url);
    }

    /**
     * Outside admin mode a scan starts only when BLE is ready and a card exists; admin mode skips
     * both checks.
     */
    public void startBleScan() {
        if (BleController.getInstance().getMode() != AC_ADMIN) {

            if (this.getBLEState() == false) {
                FileLogger.logError(TAG, "ble status not ready, can not start scan");
                return;
            }

            if (this.checkCard() == false) {
                FileLogger.logError(TAG, "Card is null. no need scan");
                return;
            }
        }

        BleController.getInstance().startScan();
    }

    /**
     * clear() unregisters the state receiver and clears receiverRegistered, which stops
     * notification updates.
     */
    public void stopService() {
        try {
            if (this.context != null) {
                FileLogger.logSilently(TAG, "called StopService()");
                // The notification is cleared and the service unbound before it is stopped, and
                // clear() then unregisters the receiver.
                SupremaAcService.getCurrentInstance().clearNotification();

                Intent i = new Intent(this.getServiceContext(), SupremaAcService.class);

                if (serviceConnection != null) {
                    this.context.getApplicationContext().unbindService(serviceConnection);
                }
                this.context.getApplicationContext().stopService(i);

                clear();
            }
            // Reset here as well so notification updates stop even when no context was ever
            // stored.
            receiverRegistered = false;

            if (BleController.getInstance().isScanWorking()) {
                BleController.getInstance().stopScan2();
            }
            // BLE scanning stops only if running, but the BLE controller and NFC service are
            // stopped in every case.
            BleController.getInstance().stopService();

            Intent nfc = new Intent(this.getServiceContext(), AcNFCService.class);
            this.context.getApplicationContext().stopService(nfc);

        } catch (Exception e) {
            FileLogger.logError(TAG, e.toString());
        }
    }

    public void setServiceCommInterface(SupremaAcService.ServiceCallback commInterface) {
        SupremaAcService.getCurrentInstance().setListener(commInterface);
    }

    /**
     * Moves a non-empty card name and department from their old preference keys into the card-user
     * keys and clears the old keys; null or empty values leave both untouched.
     */
    public final void confirmCryptData(AcPreferences preferences) {
        try {
            String name = preferences.getCardName();
            String dept = preferences.getCardDepartment();

            if (name != null && name.isEmpty() == false) {
                preferences.setCardUserName(name);
                preferences.clearCardName();
            }

            if (dept != null && dept.isEmpty() == false) {
                preferences.setCardUserDepartment(dept);
                preferences.clearCardDepartment();
            }

        } catch (Exception e) {
            FileLogger.logSilently(TAG, "confirmCryptData " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Stores a single card under the default device id "0".
     */
    public void setAcCard(HashMap<String, Object> cardInfo) {
        setAcCard(cardInfo, "0");
    }

    public void setAcCard(HashMap<String, Object> cardInfo, String deviceId) {
        AppDatabase.getInstance().putCard(cardInfo, deviceId);
    }

    public void setAcCard(HashMap<String, Object>[] cardInfos) {
        setAcCard(cardInfos, "0");
    }

    public void setAcCard(HashMap<String, Object>[] cardInfos, String deviceId) {
        AppDatabase.getInstance().putCards(cardInfos, deviceId);
    }

    public void setCardDataCustom(String encCard) {
        setCardDataCustom(encCard, "0");
    }

    /**
     * The input is Base64 text holding a JSON array of card objects; each element is stored with
     * cardType "0" under siteId. A parse failure leaves result null, so the size call throws and
     * the catch logs "failed Data store".
     */
    public void setCardDataCustom(String encCard, String siteId) {
        String decCard;
        decCard = new String(Base64.decode(encCard, Base64.DEFAULT));

        ArrayList result = null;
        ObjectMapper objectMapper = new ObjectMapper();

        try {
            result = objectMapper.readValue(decCard, ArrayList.class);
        } catch (IOException e) {
            e.printStackTrace();
            FileLogger.logError(TAG, "Failed download AccessLevels");
        }

        try {
            // insert cards.
            int count = result.size();
            HashMap<String, Object>[] afterRemove = new HashMap[count];
            for (int i = 0; i < count; i++) {
                // Each array element must deserialize as a map, otherwise the cast throws and
                // nothing is stored.
                afterRemove[i] = (HashMap<String, Object>) result.get(i);
                afterRemove[i].put("cardType", "0");
            }

            setAcCard(afterRemove, siteId);
            boolean usingQr = AcPreferences.getInstance().isNfcFlag();
            AcPreferences.getInstance().setNfcFlag(usingQr);

        } catch (Exception e) {
            FileLogger.logError(TAG, "failed Data store " + e.toString());
        }
    }

    /**
     * Needs non-empty "credential" and "cardType" strings; the credential is decoded as a Base64
     * JSON array of cards, and the cardType value is copied onto every card.
     */
    public void setCardDataCustom(HashMap<String, Object> obj, String deviceId) {
        if (obj == null) {
            FileLogger.logError(TAG, "Card data NULL");
            return;
        }
        if (deviceId == null) {
            FileLogger.logError(TAG, "site data NULL");
            return;
        }
        String enc = (String) obj.get("credential");
        String cardType = (String) obj.get("cardType");
        String id = (String) obj.get("holderId");
        String pw = (String) obj.get("holderPw");
        String cardId = (String) obj.get("cardId");

        if (enc == null || enc.length() <= 0 || cardType == null || cardType.length() <= 0) {
            FileLogger.logError(TAG, "wrong object Card data");
            return;
        }

        // The log includes cardType, holderId and cardId, but not holderPw or the credential.
        FileLogger.logSilently(TAG, "Object Card Data.\n" + "***" + "\n" + cardType + "\n" + id + "\n" + "***" + "\n" + cardId);

        String decCard;
        decCard = new String(Base64.decode(enc, Base64.DEFAULT));

        ArrayList result = null;
        ObjectMapper objectMapper = new ObjectMapper();

        try {
            result = objectMapper.readValue(decCard, ArrayList.class);
        } catch (IOException e) {
            e.printStackTrace();
            FileLogger.logError(TAG, "Failed download AccessLevels");
        }

        try {
            // insert cards.
            int count = result.size();
            HashMap<String, Object>[] afterRemove = new HashMap[count];
            for (int i = 0; i < count; i++) {
                afterRemove[i] = (HashMap<String, Object>) result.get(i);
                afterRemove[i].put("cardType", cardType);
            }

            setAcCard(afterRemove, deviceId);
            boolean usingQr = AcPreferences.getInstance().isNfcFlag();
            AcPreferences.getInstance().setNfcFlag(usingQr);

        } catch (Exception e) {
            FileLogger.logError(TAG, "failed Data store " + e.toString());
        }


        // insert cardHolder.
        if (id != null && pw != null && cardId != null) {

            try {
                HashMap<String, Object> holderMap = new HashMap<>();
                holderMap.put("cardId", cardId);
                holderMap.put("siteId", deviceId);
                holderMap.put("holderPw", pw);
                holderMap.put("holderId", id);

                // The remaining holder fields are set to empty strings so the record has every key
                // the database holder entries carry.
                holderMap.put("holderkey", "");
                holderMap.put("siteAccessId", "");
                holderMap.put("userId", "");

                AppDatabase.getInstance().putCardHolder(deviceId, holderMap);
            } catch (Exception ex) {
                FileLogger.logError(TAG, ex.toString());
            }
        }
    }

    public void setCardDataCustom(HashMap<String, Object> obj) {
        setCardDataCustom(obj, "0");
    }

    /**
     * Removes the device's database cards and clears the NFC service card; the finally block
     * ensures the stored target card is cleared even if the NFC call throws, and auth states are
     * then recomputed.
     */
    public void setCardDataCustom(AcAuthConfig config, boolean isQr, String deviceId) {
        AppDatabase.getInstance().removeCards(deviceId);
        try {
            AcNFCService.getInstance().clearCard();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            setTargetCard(null, true);
        }

        updateAuthStates();

    }

    public void setCardDataCustom(AcAuthConfig config, boolean isQr) {
        setCardDataCustom(config, isQr, "0");
    }

    public void setCardDataCustom(AcAuthConfig config) {
        setCardDataCustom(config, true, "0");
    }

    /**
     * NFC service errors are printed and swallowed, so card selection and loading still complete
     * without an NFC service instance.
     */
    public void setCardDataForNFC() {
        try {
            AcNFCService.getInstance().cacheCard();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * BLE device events go to the controller and NFC auth results to a static callback on
     * AcNFCService, so each new call replaces both listeners.
     */
    public void setEventListener(EventListener deviceEvent, AuthEventAdapter authEvent) {
        BleController.getInstance().setEventListener(deviceEvent);

        AcNFCService.setResultCallback(authEvent);
    }

}
