/*
 * Runs the card side of one NFC tap by answering reader APDUs: the first four bytes of each
 * request select a branch that stores the reader's public key, device info, serial, device type or
 * elevator flag, or returns encrypted card data. Outgoing card data is encrypted against whichever
 * key arrived last (RSA, ECC or the GET CHALLENGE key) and served in chunks of up to 128 bytes,
 * while an RSA key is received in chunks the same way. Transfer progress (totalLength,
 * processedOffset, chunkSize) and key buffers live in static fields, so every instance shares one
 * transfer state. Before the first card-data chunk the tap is authorized through GuardManager,
 * SystemUtil and CardHolderManager. clearSessionState resets progress on SELECT FILE, on a failed
 * permit request and on the guard listener's onAcquire.
 */
package app.nfc;

import app.mitavik.ApiConfig;
import app.mitavik.AppDatabase;
import app.mitavik.EnvConfig;
import app.mitavik.GuardManager;
import app.device.AcCard;
import app.device.Device;
import app.holder.CardHolderManager;
import app.logging2.EventLogger;

import mitavik.crypto.ByteUtil;
import mitavik.crypto.CardPacketBuilder;
import mitavik.crypto.FileLogger;
import mitavik.crypto.MiscUtils;
import mitavik.crypto.NfcEventLog;
import mitavik.crypto.RsaAesCipher;
import mitavik.crypto.SystemUtil;

import android.content.Context;

import com.belrevo.android.libsupremaac.SupremaAc;
import com.belrevo.android.libsupremaac.nfc.AcNFCService;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Coordinates one NFC card-read session.
 *
 * <p>The reader sends APDUs; this class tracks each command's
 * progress (chunked transfer in frames of up to 128 bytes),
 * caches public keys, drives device authorization, and emits the appropriate
 * response APDU back to the reader. Session state is reset on SELECT FILE,
 * on an access failure and when the guard time is released.
 */
public class NfcCardSession {

    public static final String TAG = "";

    /**
     * Key taken from the GET CHALLENGE body; used for one-shot encryption and cleared once an RSA
     * or ECC key arrives.
     */
    public static byte[] peerPublicKey;
    /**
     * Key taken from the ECC public-key APDU; when set and rsaKeyBuf is null, card data is served
     * from eccEncryptedData.
     */
    public static byte[] eccPublicKeyBuf;
    /**
     * RSA key assembled across chunked APDUs by receiveRsaPublicKey; it takes precedence over the
     * other keys when card data is requested.
     */
    public static byte[] rsaKeyBuf;
    /**
     * Card data encrypted for eccPublicKeyBuf, streamed by getEccChunk using the shared offset and
     * length.
     */
    public static byte[] eccEncryptedData;

    /**
     * Indices into commandTable, numbered 0 to 9 in this order; each selects the 4-byte command
     * header compared in processApdu.
     */
    public static final Integer IDX_SELECT_FILE = 0;
    public static final Integer IDX_GET_CHALLENGE = IDX_SELECT_FILE + 1;
    public static final Integer IDX_REQUEST_AUTH = IDX_GET_CHALLENGE + 1;
    //DA 11
    public static final Integer IDX_RSA_PUBLIC_KEY = IDX_REQUEST_AUTH + 1;
    public static final Integer IDX_ECC_PUBLIC_KEY = IDX_RSA_PUBLIC_KEY + 1;
    //CA 12
    public static final Integer IDX_CARD_DATA = IDX_ECC_PUBLIC_KEY + 1;
    //DA 13
    public static final Integer IDX_DEVICE_INFO = IDX_CARD_DATA + 1;
    public static final Integer IDX_SERIAL_DATA = IDX_DEVICE_INFO + 1;
    public static final Integer IDX_DEVICE_TYPE = IDX_SERIAL_DATA + 1;
    public static final Integer IDX_ELEVATOR_TYPE = IDX_DEVICE_TYPE + 1;
    /**
     * One byte from the device-info APDU; storeDeviceInfo rejects longer bodies, and
     * getDeviceStatus reads it.
     */
    public byte[] deviceInfo = new byte[1];
    /**
     * Command headers (CLA, INS, P1, P2) indexed by the IDX_ constants above.
     */
    public final static byte[][] commandTable = {};

    /**
     * Shared by both directions: the byte count of the payload being sent or received and how much
     * of it has been handled so far.
     */
    public static int totalLength = 0;
    public static int processedOffset = 0;
    public static int chunkSize = 128;
    public static String serialNumber = "";
    public static String deviceType = "";
    public static boolean elevatorDevice = false;
    /**
     * Floors returned by a successful permit request; the elevator-type command sends them once
     * and then clears them.
     */
    public static byte[] pendingAccessData = null;

    /**
     * Kept from the last processApdu call that passed a non-null callback.
     */
    public SupremaAc.AuthEventAdapter resultCallback;
    /**
     * 63 F1 asks the reader for the next RSA key chunk, 62 F1 marks a card-data chunk with more to
     * follow, and 90 00 is the ISO 7816 success status.
     */
    public final static byte[] RESP_CONTINUE = new byte[]{(byte) 0x63, (byte) 0xF1};
    public final static byte[] RESP_PART = new byte[]{(byte) 0x62, (byte) 0xF1};
    public final static byte[] RESP_OK = new byte[]{(byte) 0x90, (byte) 0x00};

    /**
     * Cached encrypted card data (IV followed by ciphertext); once built it is reused for later
     * chunks until clearSessionState nulls it.
     */
    public static byte[] cardData = null;
    public NfcGuardListener nfcGuard = null;
    public AcNFCService.IdleCallback nfcListener;

    /**
     * Registers the guard listener on the GuardManager singleton, so guard transitions reach this
     * session without further calls.
     */
    public NfcCardSession(AcNFCService.IdleCallback listener) {
        nfcListener = listener;
        nfcGuard = new NfcGuardListener(this) {
            @Override
            public void onAcquire() {
                FileLogger.logSilently(TAG, "release nfc guard time");
                // Clears chunk progress and cached data so the next tap starts from offset zero.
                NfcCardSession.this.clearSessionState();
            }

            @Override
            public void onRelease() {
                FileLogger.logSilently(TAG, "start nfcGuard time");
            }
        };
        GuardManager.ensureInstance().setSecondaryListener(nfcGuard);
    }

    /**
     * Guard listener that keeps a reference to the owning session; the constructor supplies the
     * concrete callbacks.
     */
    public abstract class NfcGuardListener implements GuardManager.GuardListener {
        public NfcCardSession owner = null;

        public NfcGuardListener(NfcCardSession nfcCardSession) {
            owner = nfcCardSession;
        }
    }

    /**
     * Resets transfer counters, chunkSize back to 128, cardData, rsaKeyBuf and deviceInfo;
     * peerPublicKey, eccPublicKeyBuf, eccEncryptedData, serialNumber, deviceType and
     * pendingAccessData keep their values.
     */
    public final void clearSessionState() {
        currentChunkLen = 0;
        remainingLen = 0;
        totalLength = 0;
        processedOffset = 0;
        chunkSize = 128;
        cardData = null;
        rsaKeyBuf = null;
        Arrays.fill(deviceInfo, (byte) 0x0);
    }

    /**
     * Masks the signed byte so the status is 0 to 255; for example 0xF0 gives 240, not -16.
     */
    public final int getDeviceStatus() {
        return deviceInfo[0] & 0xFF;
    }

    /**
     * Returns true only if the network state is 1 and then either checkAccessible returns 1 or the
     * permit request answers code 0 within the wait; failures are reported to resultCallback and,
     * in service mode "2", to EventLogger.
     */
    public final boolean authenticateCard(final String serviceMode, long limitCount) {
        final CountDownLatch latch = new CountDownLatch(1);
        // One-element array so the anonymous callback can write the result that this method
        // returns.
        final boolean[] success = {false};
        try {
            int networkCode = SystemUtil.getNetworkState();
            // A network state other than 1 is passed on as the result code, and the card is
            // refused without checking access.
            if (networkCode != 1) {
                if (resultCallback != null) {
                    resultCallback.onAuthResult(networkCode);
                }
                if (serviceMode.equals("2")) {
                    EventLogger.getInstance().reportCode(networkCode);
                }
                return success[0];
            }

            int accessResult = SystemUtil.checkAccessible(limitCount, serialNumber);
            if (accessResult == 1) {
                success[0] = true;
                FileLogger.logSilently(TAG, "## Accessible & Available Card");
                latch.countDown();
            } else {
                // The permit answer arrives through a callback, so the latch below waits for it.
                CardHolderManager.getInstance().requestPermits(serialNumber, new CardHolderManager.FloorsCallback<byte[]>() {
                    @Override
                    public void onResult(int code, byte[] floors, String desc) {
                        if (code == 0) {
                            if (floors != null && floors.length > 0) {
                                // Only non-empty floor lists are kept for the elevator-type
                                // command; code 0 grants access either way.
                                setPendingAccessData(floors);
                            }
                            success[0] = true;
                            delegateAccessLevelBugReport(NfcCardSession.this, getSerialNumber(), limitCount);
                        } else {
                            if (getResultCallback(NfcCardSession.this) != null) {
                                // Reports the earlier checkAccessible code, not the permit
                                // request's code.
                                getResultCallback(NfcCardSession.this).onAuthResult(accessResult);
                            }
                            if (serviceMode.equals("2")) {
                                EventLogger.getInstance().reportCode(accessResult);
                            }
                            resetSession(NfcCardSession.this);
                        }
                        latch.countDown();
                    }
                });
            }
            // Waits at most three seconds; if the callback arrives later, this method has already
            // returned the value success held at the timeout.
            latch.await(3, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success[0];
    }

    /**
     * Encrypts the encoded card with the given key and type, stores IV plus ciphertext in the
     * static cardData and rewinds the offset. For example, a 16-byte IV and 240-byte ciphertext
     * give totalLength 256, served as two 128-byte chunks.
     */
    public byte[] buildCardData(AcCard cd, byte[] devicePkArr, int pkType) {
        byte[] cardData = cd.encodeCard();

        boolean isDevelop = EnvConfig.isDev;

        if (isDevelop) {
            NfcEventLog.getInstance().add(NfcEventLog.dataBuildTag + " : CONFIGURE_PACKET_DATA");
        }

        RsaAesCipher.EncryptedPayload encryptedData = RsaAesCipher.createCredential(pkType, devicePkArr, cardData);
        if (isDevelop) {
            NfcEventLog.getInstance().add(NfcEventLog.dataBuildTag + " : ENCRYPT_PACKET_DATA");
        }

        // The null check on the encoded card comes after encryption, so createCredential may
        // receive null input.
        if (encryptedData == null || cardData == null) {
            FileLogger.logSilently(TAG, "nfc ignore - fail to make card format.. ");
            return null;
        }

        NfcCardSession.cardData = new byte[encryptedData.iv.length + encryptedData.data.length];
        System.arraycopy(encryptedData.iv, 0, NfcCardSession.cardData, 0, encryptedData.iv.length);
        System.arraycopy(encryptedData.data, 0, NfcCardSession.cardData, encryptedData.iv.length, encryptedData.data.length);

        if (isDevelop) {
            NfcEventLog.getInstance().add(NfcEventLog.dataBuildTag + " : CONCAT_PACKET_DATA");
        }

        // Starting a new outgoing payload rewinds the shared counters, including any values left
        // from receiving the RSA key.
        NfcCardSession.processedOffset = 0;
        NfcCardSession.totalLength = NfcCardSession.cardData.length;

        FileLogger.logSilently(TAG, "len : " + totalLength + ">> card data (origin)" + ByteUtil.toHexString(NfcCardSession.cardData));
        return NfcCardSession.cardData;
    }

    /**
     * Dispatches on the 4-byte header of reqApdu and returns the response APDU; an empty array
     * means nothing to send, and null is returned in the guard and failure cases below.
     */
    public byte[] processApdu(AcCard cd, byte[] reqApdu, Context context, final SupremaAc.AuthEventAdapter _resultCallback) {
        if (_resultCallback != null) {
            resultCallback = _resultCallback;
        }

        byte[] response = new byte[]{};
        String serviceMode;

        if (reqApdu != null) {
            FileLogger.logSilently(TAG, "process  : " + ByteUtil.toHexString(reqApdu));
        }

        // An inactive SDK ignores every command, including SELECT FILE.
        if (!SupremaAc.getInstance().checkActivated()) {
            FileLogger.logSilently(TAG, "skip nfc event, now on the expired card.");
            return response;
        }

        // Four bytes are needed for the header comparison; body reads are checked later by
        // hasApduBody.
        if (reqApdu == null || reqApdu.length < 4) {
            FileLogger.logError(TAG, "skip nfc event, apdu too short.");
            return response;
        }

        byte[] command = new byte[4];
        System.arraycopy(reqApdu, 0, command, 0, 4);


        // SELECT FILE starts a new tap: it is refused while the guard runs, otherwise it notifies
        // the idle listener and clears serial, type and transfer state.
        if (Arrays.equals(command, commandTable[IDX_SELECT_FILE])) {

            if (GuardManager.ensureInstance().isGuardActive()) {
                FileLogger.logSilently(TAG, "## isGuard.. return!!!!");
                return null;
            }

            if (nfcListener != null) {
                nfcListener.onIdle();
            }

            serialNumber = "";
            deviceType = "";

            clearSessionState();

            FileLogger.logSilently(TAG, "## 0xA4 - SelectFile  : " + ByteUtil.toHexString(reqApdu));
        } else if (Arrays.equals(command, commandTable[IDX_GET_CHALLENGE])) {
            FileLogger.logSilently(TAG, "## 0x84 - GetChallenge - " + ByteUtil.toHexString(reqApdu));

            storePeerPublicKey(reqApdu);
        } else if (Arrays.equals(command, commandTable[IDX_REQUEST_AUTH])) {

            FileLogger.logSilently(TAG, "## 0x82 - Request Auth");

            // Answers at once with the whole encrypted card, without chunking or the authorization
            // done for card data.
            return encryptAndFrame(cd, response, peerPublicKey, Device.FLAG_OFF);
        } else if (Arrays.equals(command, commandTable[IDX_ECC_PUBLIC_KEY])) {
            FileLogger.logSilently(TAG, "## (SendPubkeyToMobile) ecc public key");

            return parseEccPublicKey(reqApdu, cd);
        } else if (Arrays.equals(command, commandTable[IDX_RSA_PUBLIC_KEY])) {
            FileLogger.logSilently(TAG, "## 0xDA 0x11 (SendPublicKeyToMobile) rsa public key");

            return receiveRsaPublicKey(reqApdu);
        } else if (Arrays.equals(command, commandTable[IDX_CARD_DATA])) {
            FileLogger.logSilently(TAG, "## 0xCA 0x12 (GetMobileCredentialData) card data");

            // Key preference is RSA, then ECC, then the GET CHALLENGE key; receiving each key
            // clears the others so only the latest one applies.
            if (rsaKeyBuf != null) {
                response = nextCardDataChunk(cd, response, rsaKeyBuf, Device.FLAG_ON);
            } else if (eccPublicKeyBuf != null) {
                response = getEccChunk(response);
            } else if (peerPublicKey != null) {
                response = encryptAndFrame(cd, response, peerPublicKey, Device.FLAG_OFF);
            } else {
                FileLogger.logError(TAG, "## 0xCA 0x12 (GetMobileCredentialData) not prepare pk key, Failed");
            }

            FileLogger.logSilently(TAG, "## (GetMobileCredentialData) " + processedOffset + "/" + totalLength);

            // Runs once the last chunk is out; totalLength 0 means no payload was prepared, so
            // nothing is reported.
            if (totalLength != 0 && processedOffset >= totalLength) {
                serviceMode = SystemUtil.getServiceMode();

                if (serviceMode.equals("2")) {
                    EventLogger.getInstance().reportCode(80);
                }

                if (_resultCallback != null) {
                    try {
                        // The state callback fires only for a known serial; "0" and empty serials
                        // are skipped.
                        if (serialNumber != null && serialNumber.length() > 0 && !serialNumber.equals("0")) {
                            _resultCallback.onAuthState(getDeviceStatus(), 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return response;
        } else if (Arrays.equals(command, commandTable[IDX_DEVICE_INFO])) {
            FileLogger.logSilently(TAG, "## 0xDA 0x13 - SendDeviceInfoToMobile device info -> " + ByteUtil.toHexString(reqApdu));

            storeDeviceInfo(reqApdu);

        } else if (Arrays.equals(command, commandTable[IDX_SERIAL_DATA])) {
            serviceMode = SystemUtil.getServiceMode();
            // Serial is read only in service mode "2" and only when four body bytes follow the
            // 5-byte header.
            if (serviceMode.equals("2") && hasApduBody(reqApdu, 4)) {
                FileLogger.logSilently(TAG, "## serial data : " + ByteUtil.toHexString(reqApdu));
                byte[] serialData = new byte[4];
                System.arraycopy(reqApdu, 5, serialData, 0, 4);

                int serial = ByteUtil.bytesToInt(serialData);

                // The four bytes become an int and then a decimal string, as bytesToInt yields it.
                serialNumber = Integer.valueOf(serial).toString();
                FileLogger.logSilently(TAG, "## serial data : " + serialNumber);
            }
        } else if (Arrays.equals(command, commandTable[IDX_DEVICE_TYPE])) {
            serviceMode = SystemUtil.getServiceMode();
            if (serviceMode.equals("2") && hasApduBody(reqApdu, 2)) {
                FileLogger.logSilently(TAG, "## device type apdu data : " + ByteUtil.toHexString(reqApdu));
                byte[] typeData = new byte[2];
                System.arraycopy(reqApdu, 5, typeData, 0, 2);

                deviceType = ByteUtil.bytesToString(typeData);
                FileLogger.logSilently(TAG, "## device Type data : " + deviceType);
            }
        } else if (Arrays.equals(command, commandTable[IDX_ELEVATOR_TYPE])) {
            FileLogger.logInfo(TAG, "## elevator device type: " + ByteUtil.toHexString(reqApdu));

            byte[] typeData = new byte[1];
            if (hasApduBody(reqApdu, 1)) {
                System.arraycopy(reqApdu, 5, typeData, 0, 1);
                // The single body byte marks an elevator device when it equals
                // ApiConfig.secondaryKey; a missing body means not an elevator.
                elevatorDevice = Arrays.equals(typeData, ApiConfig.secondaryKey);
            } else {
                elevatorDevice = false;
            }
            FileLogger.logInfo(TAG, "## check elevator device : " + elevatorDevice);

            // Floors cached by the permit callback are used once; otherwise the floors for this
            // serial and the stored site id are fetched.
            if (pendingAccessData != null && pendingAccessData.length > 0) {
                response = ByteUtil.buildResponse(pendingAccessData, RESP_OK);
                pendingAccessData = null;
            } else {
                String siteId = AppDatabase.getInstance().getSiteId();

                SupremaAc ac = SupremaAc.getInstance();
                byte[] floorsData = ac.getAccessFloors(serialNumber, siteId);
                response = ByteUtil.buildResponse(floorsData, RESP_OK);
            }
        }

        FileLogger.logSilently(TAG, "## nfc return " + ByteUtil.toHexString(response));
        return response;
    }

    /**
     * Encrypts the whole card for the given key and returns IV plus ciphertext combined with
     * response by ByteUtil.buildResponse; null when there is no card or encryption fails.
     */
    public final byte[] encryptAndFrame(AcCard cd, byte[] response, byte[] peerPublicKey, Integer flag) {
        if (cd == null) {
            FileLogger.logSilently(TAG, "nfc ignore - fail to get card data. ");
        } else {
            RsaAesCipher.EncryptedPayload encryptedData = RsaAesCipher.createCredential(flag, peerPublicKey, cd.encodeCard());

            if (encryptedData == null) {
                FileLogger.logSilently(TAG, "nfc ignore - fail to make card format.. ");
                return null;
            }

            byte[] cardData = new byte[encryptedData.iv.length + encryptedData.data.length];
            System.arraycopy(encryptedData.iv, 0, cardData, 0, encryptedData.iv.length);
            System.arraycopy(encryptedData.data, 0, cardData, encryptedData.iv.length, encryptedData.data.length);
            FileLogger.logSilently(TAG, "length: " + ByteUtil.buildResponse(cardData, response).length);
            return ByteUtil.buildResponse(cardData, response);
        }
        return null;
    }

    /**
     * Serves the next slice of eccEncryptedData; without data it returns only 90 00.
     */
    public final byte[] getEccChunk(byte[] response) {
        if (eccEncryptedData == null) {
            FileLogger.logError(TAG, "ecc Encryption data Null");
            return RESP_OK;
        }

        if (processedOffset < totalLength) {
            if (EnvConfig.isEnabled()) {
                // For example, with totalLength 300 the calls return 128 and 128 bytes with 62 F1,
                // then 44 bytes with 90 00. When EnvConfig is not enabled, the whole payload goes
                // in one response.
                chunkSize = processedOffset + 128 >= totalLength
                        ? totalLength - processedOffset
                        : 128;
            } else {
                chunkSize = totalLength;
            }

            byte[] buffer = new byte[chunkSize];
            System.arraycopy(eccEncryptedData, processedOffset, buffer, 0, chunkSize);
            processedOffset += chunkSize;

            FileLogger.logSilently(TAG, " next process. process len " + processedOffset);

            if (processedOffset < totalLength) {
                return ByteUtil.buildResponse(buffer, RESP_PART);
            } else {
                FileLogger.logSilently(TAG, "length: " + ByteUtil.buildResponse(eccEncryptedData, response).length);
                return ByteUtil.buildResponse(buffer, RESP_OK);
            }

        } else {
            return RESP_OK;
        }
    }

    /**
     * Takes the key length from the fifth byte (signed), encrypts the card for that key at once
     * and stores the result for getEccChunk, with the offset rewound to zero.
     */
    public final byte[] parseEccPublicKey(byte[] reqApdu, AcCard cd) {
        try {
            int eccPkLen = reqApdu[4];
            eccPublicKeyBuf = new byte[eccPkLen];
            System.arraycopy(reqApdu, 5, eccPublicKeyBuf, 0, eccPkLen);
            byte[] cardData = CardPacketBuilder.getInstance().buildEncryptedCardData(cd, eccPublicKeyBuf);

            processedOffset = 0;
            totalLength = cardData.length;

            eccEncryptedData = null;
            eccEncryptedData = new byte[totalLength];

            System.arraycopy(cardData, 0, eccEncryptedData, 0, totalLength);
        } catch (Exception e) {
            FileLogger.logError(TAG, "parseECC Error " + e.getMessage());
            eccPublicKeyBuf = null;
            eccEncryptedData = null;
        } finally {
            // Runs on success and on failure, so later card-data requests never fall back to an
            // older RSA or challenge key.
            peerPublicKey = null;
            rsaKeyBuf = null;
        }
        return RESP_OK;
    }

    /**
     * Serves the next card-data chunk encrypted with devicePkArr. When the guard is not active, it
     * first authorizes the tap and builds or reuses cardData; calls made while the guard is active
     * only stream the remaining bytes.
     */
    public final byte[] nextCardDataChunk(AcCard cd, byte[] response, byte[] devicePkArr, Integer pkType) {
        if (cd == null) {
            FileLogger.logSilently(TAG, "nfc ignore - fail to get card data. ");
            return null;
        }

        if (!GuardManager.isGuardActive()) {
            String btServiceMode = SystemUtil.getServiceMode();
            String btcardId;
            long limitCount = 0;
            // In service mode "2" the card id comes from the stored info of the card in use, and
            // GuardManager returns the limit count passed to authorization.
            if (btServiceMode.equals("2")) {
                String uId = SupremaAc.getInstance().getUsingCard();

                btcardId = MiscUtils.asString(AppDatabase.getInstance().getCardInfo(uId).get("cardId"));

                // Serial "0" is refused with result code 818, and the guard starts so the reader's
                // retries are ignored.
                if (serialNumber != null && serialNumber.length() > 0 && serialNumber.equals("0")) {
                    if (resultCallback != null) {
                        resultCallback.onAuthResult(818);
                    }
                    GuardManager.ensureInstance().startGuard();
                    return null;
                } else {
                    limitCount = GuardManager.ensureInstance().checkAndGuardCard(
                            btcardId, deviceType, serialNumber);
                }
            } else {
                // Other service modes start the guard without a card check and authorize with a
                // limit count of 0.
                GuardManager.ensureInstance().startGuard();
            }

            boolean isAccessible = authenticateCard(btServiceMode, limitCount);

            if (!isAccessible) {
                return null;
            }

            // A cached payload is reused only while cardData survives, since clearSessionState
            // nulls it.
            if (cardData == null) {
                cardData = buildCardData(cd, devicePkArr, pkType);
            } else {
                if (EnvConfig.isDev) {
                    NfcEventLog.getInstance().add(NfcEventLog.dataBuildTag + " : USE CACHED DATA");
                }
            }

            if (cardData == null) {
                return null;
            }
        }


        // Same chunk arithmetic as getEccChunk, applied to cardData.
        if (processedOffset < totalLength) {
            if (EnvConfig.isEnabled()) {
                chunkSize = processedOffset + 128 >= totalLength
                        ? totalLength - processedOffset
                        : 128;
            } else {
                chunkSize = totalLength;
            }

            byte[] buffer = new byte[chunkSize];
            System.arraycopy(cardData, processedOffset, buffer, 0, chunkSize);
            processedOffset += chunkSize;

            FileLogger.logSilently(TAG, " next process. process len " + processedOffset);

            if (processedOffset < totalLength) {
                FileLogger.logSilently(TAG, "card data (##### PART #####) : " + ByteUtil.toHexString(buffer));
                return ByteUtil.buildResponse(buffer, RESP_PART);
            } else {
                FileLogger.logSilently(TAG, "length: " + ByteUtil.buildResponse(cardData, response).length);
                FileLogger.logSilently(TAG, "card data (##### END[SUCCESS] #####) : " + ByteUtil.toHexString(buffer));
                return ByteUtil.buildResponse(buffer, RESP_OK);
            }

        } else {
            return RESP_OK;
        }
    }

    /**
     * True when the APDU has the 5-byte header (CLA, INS, P1, P2, Lc) and at least bodyLen bytes
     * after it; for example, a 9-byte APDU holds a 4-byte body.
     */
    private static boolean hasApduBody(byte[] apdu, int bodyLen) {
        return apdu != null && bodyLen >= 0 && apdu.length - 5 >= bodyLen;
    }

    /**
     * Stores the GET CHALLENGE body as peerPublicKey, using Lc read unsigned (0 to 255); a short
     * APDU leaves every key unchanged.
     */
    public final void storePeerPublicKey(byte[] reqApdu) {
        if (!hasApduBody(reqApdu, 0)) {
            FileLogger.logError(TAG, "peer public key - apdu too short");
            return;
        }
        int LC = reqApdu[4] & 0xFF;
        if (!hasApduBody(reqApdu, LC)) {
            FileLogger.logError(TAG, "peer public key - invalid length:" + LC);
            return;
        }
        peerPublicKey = new byte[LC];

        int len = ByteUtil.bytesToInt(new byte[]{0x0, 0x0, 0x0, reqApdu[4]});

        System.arraycopy(reqApdu, 5, peerPublicKey, 0, LC);

        // A new challenge key replaces any ECC or RSA key for the next card-data request.
        eccPublicKeyBuf = null;
        rsaKeyBuf = null;
    }

    /**
     * Length of the RSA chunk just received and count of trailing bytes after it, written by
     * receiveRsaPublicKey.
     */
    public static int currentChunkLen = 0;
    public static int remainingLen = 0;

    /**
     * Assembles the RSA key from chunked APDUs: 63 F1 asks for more, 90 00 ends the upload, and
     * null rejects a malformed chunk.
     */
    public final byte[] receiveRsaPublicKey(byte[] reqApdu) {
        if (!hasApduBody(reqApdu, 0)) {
            FileLogger.logError(TAG, "RSA-PK - apdu too short");
            return null;
        }
        // Lc is placed in the low byte of a zero-padded int, so it reads as 0 to 255.
        byte[] chunsLen = new byte[]{0x0, 0x0, 0x0, reqApdu[4]}; //chunkSize
        currentChunkLen = ByteUtil.bytesToInt(chunsLen);

        if (!hasApduBody(reqApdu, currentChunkLen)) {
            FileLogger.logError(TAG, "RSA-PK - invalid chunk length:" + currentChunkLen);
            return null;
        }

        FileLogger.logSilently(TAG, "RSA-PK - current(maybe 128):" + currentChunkLen);

        // the bytes after the first chunk carry the total key length
        if (totalLength == 0) {
            // Only the first chunk (totalLength still 0) carries the total key length, in the
            // bytes after its body.
            remainingLen = reqApdu.length - (5 + currentChunkLen);

            byte[] totalLenData = new byte[remainingLen];
            System.arraycopy(reqApdu, 5 + currentChunkLen, totalLenData, 0, remainingLen);

            // A negative parsed length is rejected and totalLength goes back to 0, so the next
            // chunk is treated as a first chunk again.
            totalLength = ByteUtil.parseLength(totalLenData);
            if (totalLength < 0) {
                FileLogger.logError(TAG, "RSA-PK - invalid total length:" + totalLength);
                totalLength = 0;
                return null;
            }
        }


        // The buffer is sized once from the first chunk; later chunks fill it at processedOffset.
        if (rsaKeyBuf == null) {
            rsaKeyBuf = new byte[totalLength];
        }

        if (processedOffset < totalLength) {
            // A chunk that would overrun the buffer is refused without moving the offset.
            if (processedOffset < 0 || currentChunkLen > rsaKeyBuf.length - processedOffset) {
                FileLogger.logError(TAG, "RSA-PK - chunk exceeds key length, process:" + processedOffset + ", current:" + currentChunkLen);
                return null;
            }
            System.arraycopy(reqApdu, 5, rsaKeyBuf, processedOffset, currentChunkLen);
            processedOffset += currentChunkLen;
        }

        FileLogger.logSilently(TAG, "RSA-PK - current: " + currentChunkLen + ", process:" + processedOffset + ", total :" + totalLength);

        // For example, a 256-byte key in 128-byte chunks gets 63 F1 after the first chunk and 90
        // 00 after the second.
        if (processedOffset < totalLength) {
            FileLogger.logSilently(TAG, "RSA-PK - continue:" + ByteUtil.toHexString(RESP_CONTINUE));
            return RESP_CONTINUE;
        } else {
            FileLogger.logSilently(TAG, "RSA-PK - success len:" + totalLength);
        }

        // Clearing the other keys makes the card-data command use rsaKeyBuf.
        peerPublicKey = null;
        eccPublicKeyBuf = null;

        return RESP_OK;
    }

    /**
     * Copies the device-info body into deviceInfo; an invalid length leaves the previous contents.
     */
    public final void storeDeviceInfo(byte[] reqApdu) {

        if (!hasApduBody(reqApdu, 0)) {
            FileLogger.logError(TAG, "Device-Info - apdu too short");
            return;
        }
        // Read signed, so Lc 0x80 or above is negative and rejected below.
        int LC = reqApdu[4];

        FileLogger.logSilently(TAG, "Device-Info - len:" + ByteUtil.toHexString(reqApdu));
        FileLogger.logSilently(TAG, "Device-Info - len:" + LC);

        // Only bodies of 0 or 1 bytes fit the 1-byte deviceInfo.
        if (LC < 0 || LC > deviceInfo.length || !hasApduBody(reqApdu, LC)) {
            FileLogger.logError(TAG, "Device-Info - invalid length:" + LC);
            return;
        }
        System.arraycopy(reqApdu, 5, deviceInfo, 0, LC);
        FileLogger.logSilently(TAG, "Device-Info - data:" + ByteUtil.toHexString(deviceInfo));

    }

    /**
     * Static bridges let the anonymous permit callback reach this session's state and callback.
     */
    public static void resetSession(NfcCardSession nfcCardSession) {
        nfcCardSession.clearSessionState();
    }

    public static void delegateAccessLevelBugReport(NfcCardSession nfcCardSession, String serialNumber, long limitCount) {
        nfcCardSession.requestAccessLevelBugReport2(serialNumber, limitCount);
    }

    /**
     * Sends the access-level report for this serial and limit count through SupremaAc.
     */
    public final void requestAccessLevelBugReport2(final String serialNumber, final long limitCount) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                SupremaAc.getInstance().requestAccessLevelBugReport(serialNumber, limitCount);
            }
        });
        thread.run();
    }

    public static SupremaAc.AuthEventAdapter getResultCallback(NfcCardSession nfcCardSession) {
        return nfcCardSession.resultCallback;
    }

    public static String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Stores and returns the floors that the next elevator-type command will send.
     */
    public static byte[] setPendingAccessData(byte[] accessData) {
        pendingAccessData = accessData;
        return pendingAccessData;
    }
}
