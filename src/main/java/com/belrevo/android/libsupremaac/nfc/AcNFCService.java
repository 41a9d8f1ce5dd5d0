/*
 * Answers NFC reader APDU commands as an Android host card emulation service, using a card record
 * that is cached in a static field. cacheCard fills cachedCard from the first entry of the shared
 * singleton's getAcCard. clearCard and onDestroy empty it. processCommandApdu first runs a chain
 * of gates: background permission, a live activity or keep-alive flag, a non-empty command and the
 * NFC preference flag. Each failed gate calls resultCallback with -1, if a callback is set, and
 * returns the error status; otherwise the command and cached card go to NfcCardSession. State is
 * shared through static fields, so cacheCard must run before a tap for any card data to be sent.
 */
package com.belrevo.android.libsupremaac.nfc;

import app.AcPreferences;

import mitavik.crypto.ByteUtil;
import mitavik.crypto.FileLogger;
import mitavik.crypto.RsaAesCipher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;

import app.device.AcCard;
import app.nfc.NfcCardSession;

import com.belrevo.android.libsupremaac.SupremaAc;

import java.util.HashMap;

/**
 *  NFC host card emulation service.
 *  Answers APDU commands with the cached card.
 */
public class AcNFCService
    extends HostApduService
{
    /**
     * Filled lazily by getInstance on its first call; nothing else in this class assigns it.
     */
    public static AcNFCService instance = null;

    /**
     * Static, so it is shared by every instance; processCommandApdu checks it for null before each
     * direct use and also hands it to the NfcCardSession.
     */
    public static SupremaAc.AuthEventAdapter resultCallback = null;

    /**
     * Static and shared; set by cacheCard, cleared by clearCard and onDestroy. When null,
     * processCommandApdu answers with errorStatus after reporting an error.
     */
    public static AcCard cachedCard = null;

    public Context appContext = null;

    public String tag = AcNFCService.class.getSimpleName();

    /**
     * Elapsed-realtime stamp of the last idle event accepted by onIdle; 0 means none has been
     * recorded yet.
     */
    public long lastTime = 0;

    /**
     * Status word 6F 00, which ISO 7816 uses for an error with no precise diagnosis; this same
     * array is returned for every refusal.
     */
    public static final byte[] errorStatus = new byte[] { (byte)0x6f, (byte)0x00 };
    public final AcPreferences prefs = AcPreferences.getInstance();

    public NfcCardSession apduHandler = new NfcCardSession(new IdleCallback()
    {
        @Override
        public void onIdle() {
            // Refreshes the stamp only when none exists or the guard time has passed. Example:
            // with a guard of 3000 ms and lastTime 10000, an idle event at 12000 gives 2000, which
            // is not above 3000, so the stamp stays; at 14000 it becomes 14000.
            if(lastTime==0 ||  SystemClock.elapsedRealtime() - lastTime > prefs.getVibrationGuardTimeAtCertification()) {
                lastTime = SystemClock.elapsedRealtime();
            }
        }
    });

    public static void setResultCallback(SupremaAc.AuthEventAdapter resultCallback) {
        AcNFCService.resultCallback = resultCallback;
    }

    public static AcNFCService getInstance() {
        if(instance==null) {
            instance = new AcNFCService();
        }
        return instance;
    }

    /**
     * Clear cached cards
     */
    public void clearCard() {
        FileLogger.logSilently(tag, "card Clear");
        cachedCard = null;
    }

    /**
     * Sends a single key/value pair together with the id of the card currently in use, under mode
     * 4, to updateBugReport.
     */
    public final void reportError(String key, String data) {
        String cardCustomerId = SupremaAc.getInstance().getUsingCard();
        HashMap<String,String> params = new HashMap<>();
        params.put(key,  data);
        int mode = 4;
        SupremaAc.getInstance().updateBugReport(mode,cardCustomerId,params);
    }


    /**
     * Same shape as reportError but calls generateBugReport; processCommandApdu calls it once per
     * command that passes every gate, before the cached card is checked.
     */
    public final void reportTagging() {
        String cardCustomerId = SupremaAc.getInstance().getUsingCard();
        HashMap<String,String> params = new HashMap<>();
        params.put("taggingType",  "nfc");
        int mode = 4;
        SupremaAc.getInstance().generateBugReport(mode, cardCustomerId, params);
    }

    /**
     * In the foreground this always allows NFC; in the background it follows the NFC background
     * preference.
     */
    public final boolean isAllowedInBackground() {
        if(SupremaAc.getInstance().isInBackground()) {
            return AcPreferences.getInstance().isUsingNfcBackgroundFlag();
        }
        return true;
    }


    /**
     * cache the card info
     */
    public void cacheCard() {
        // getAcCard may return null, and only element 0 is used; an empty array throws inside the
        // try below, which leaves cachedCard null.
        HashMap<String, Object>[] acCard = SupremaAc.getInstance().getAcCard();
        if(acCard==null){
            FileLogger.logError(tag, "card is null - skip");
            cachedCard = null;
            return;
        }
        try {
            cachedCard = new AcCard(acCard[0]);
            FileLogger.logSilently(tag, "cached card");
        } catch (Exception e) {
            e.printStackTrace();
            cachedCard = null;
            FileLogger.logError(tag, "card null : "+e.toString());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FileLogger.logSilently(tag, "NFCService onCreate()");
        appContext = getApplicationContext();
        Vibrator v =(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The key pair is initialised here and again on every onStartCommand.
        RsaAesCipher.initKeyPair(this);
    }

    @Override
    public void onDeactivated(int reason) {
        FileLogger.logSilently(tag, "NFC called - onDeactivated : "+reason);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FileLogger.logError(tag, "destroy");
        SupremaAc.getInstance().setAuthState(2, 0);
        cachedCard=null;
        stopSelf();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String cmd = "unknown";
        if(intent!=null)
            cmd = intent.getStringExtra("CMD");
        FileLogger.logSilently(tag, "onStartCommand()"+cmd);
        // getDefaultAdapter returns null on devices without NFC; in that case, or when NFC is off,
        // the auth state is left unchanged.
        NfcAdapter FAdapter = NfcAdapter.getDefaultAdapter(appContext);
        if(FAdapter!=null && FAdapter.isEnabled()) {
            SupremaAc.getInstance().setAuthState(2, 1);
        }

        RsaAesCipher.initKeyPair(this);

        if(intent==null)
            FileLogger.logSilently(tag, "onStartCommand intent is null");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * NFC command, message processing
     */
    @Override
    public byte[] processCommandApdu(byte[] command, Bundle extras)
    {
        try {
            FileLogger.logSilently(tag, "NFC processCommandApdu.: " + ByteUtil.toHex(command));
            // Initialises the singleton when it has no user view model, so a command that arrives
            // before the app has set it up still finds state.
            if(SupremaAc.getInstance().getUserViewModel()==null){
                SupremaAc.getInstance().init(this,false);
            }

            if(isAllowedInBackground()==false){
                if(resultCallback!=null)
                    resultCallback.onAuthResult(-1);
                return errorStatus;
            }

            // With a live Activity as context the command proceeds; otherwise it proceeds only
            // when the keep-alive flag is on.
            if(SupremaAc.getInstance().getCtx() instanceof Activity){
                FileLogger.logSilently(tag, "nfc & activity alive");
            }else{
                if(SupremaAc.getInstance().getNFCKeepAlive()==false){
                    FileLogger.logSilently(tag, "Skip nfc - nfc keep flag is off - "+SupremaAc.getInstance().getCtx());
                    if(resultCallback!=null)
                        resultCallback.onAuthResult(-1);

                    return errorStatus;
                }
                FileLogger.logSilently(tag, "nfc keep alive");
            }

            if(command == null || command.length<=0){
                FileLogger.logSilently(tag, "apdu is null - skip");
                if(resultCallback!=null)
                    resultCallback.onAuthResult(-1);

                return errorStatus;
            }

            if(prefs == null){
                FileLogger.logSilently(tag, "pref is null - skip");
                if(resultCallback!=null)
                    resultCallback.onAuthResult(-1);
                return errorStatus;
            }

            if(prefs.isNfcFlag() == false){
                FileLogger.logSilently(tag, "nfc flag is off - skip"+prefs.isNfcFlag());
                if(resultCallback!=null)
                    resultCallback.onAuthResult(-1);
                return errorStatus;
            }
            reportTagging();
            // Starts as errorStatus so the early returns below answer with the error word.
            byte[] result = errorStatus;
            //Card cache failed
            if(cachedCard == null){
                // Unlike the earlier gates, this branch reports the error but does not call
                // resultCallback.
                reportError("nfcCardError", "cached card is null");
                FileLogger.logSilently(tag, "Not cached card");
                return result;
            }
            // The session receives this service and the callback; a null reply means there is
            // nothing to send.
            byte[] data = apduHandler.processApdu(cachedCard, command, this, resultCallback);
            if(data==null) {
                reportError("nfcDataError", "data is null");
                if (resultCallback != null)
                    resultCallback.onAuthResult(-1);
                return result;
            }
            // The length of a successful reply is logged through the error-report channel under
            // the key sendDataLength.
            reportError("sendDataLength", ""+data.length);
            FileLogger.logSilently(tag, "nfc return : "+ByteUtil.toHexString(data));
            return data;
        }catch(Exception e){
            // any failure is answered with the error status word
        }
        // Reached only through the catch above.
        return errorStatus;
    }

    public interface IdleCallback
    {
        void onIdle();
    }
}
