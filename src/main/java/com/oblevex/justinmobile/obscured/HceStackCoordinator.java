/*
 * Sits between the APDU layer and JustinStackLayer for one HCE session. processCommand passes each
 * request to the stack. This object is handed to the stack as both its CredentialSource and
 * Observer2, and parseCredentials turns a key identifier into a LockKey through the configured
 * KeyRetriever. finish reads the result tag left in that key and reports acceptance, rejection or
 * failure to the HceSettings callback. release drops the stack, after which processCommand throws.
 */
package com.oblevex.justinmobile.obscured;

import android.util.Pair;

import com.oblevex.justinmobile.sdk.common.OpResult;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.hce.HceSettings;

/**
 * HceStackCoordinator
 * Coordinates HCE management of LockCommands and LockResponses as byte arrays
 */
public class HceStackCoordinator implements CredentialSource, Observer2 {

    private Logger logger = LoggerFactory.getLogger(HceStackCoordinator.class);

    /**
     * Code used for failures that have no specific mapping; setErrorCode replaces it.
     */
    private int defaultErrorCode = 400;

    private Keys.LockKey key;
    private String keyIdentifier;
    private ValueParser keyRetriever;
    /**
     * Encoded form of the key at parse time; processResponse compares it with the key's current
     * encoding.
     */
    private String keyName;
    private JustinStackLayer stack;

    /**
     * HceStackCoordinator constructor
     *
     * @param version coordinator version
     */
    public HceStackCoordinator(HceProtocol.StackVersion version) {
        logger.debug("Initializing HceStackCoordinator layer");
        // Only STACK_0100 builds a stack; STACK_UNKNOWN leaves stack null, so processCommand
        // throws. A missing KeyRetriever makes construction fail.
        switch (version) {
            case STACK_0100:
                stack = new JustinStackLayer(this, this);
                keyRetriever = HceSettings.getKeyRetriever();
                if (keyRetriever == null) {
                    throw new CodecException("Cannot retrieve Key: No KeyRetriever defined");
                }
                logger.debug("HceStackCoordinator booting JustIN Mobile Protocol v1");
                break;
            case STACK_UNKNOWN:
                logger.info("HceStackCoordinator error: Unknown stack version");
                break;
        }

        logger.debug("HceStackCoordinator layer initialized");
    }

    /**
     * Reads the result stored in the key and reports it to the user callback
     */
    private void processResponse() {

        // Nothing is reported when parseCredentials never produced a key.
        if (key == null) {
            logger.debug("HceStackCoordinator error: Process completed prior to obtaining a key");
            return;
        }

        // A key without a result tag is only logged; the callback is not told.
        if (!key.containsTag(new ByteCode(ByteCode.RESULT_TAG))) {
            logger.info("HceStackCoordinator error: Key doesn't contain no result nor audit data!");
        } else {
            HceCallback callback = HceSettings.getCallback();
            if (callback == null) {
                logger.info("HceStackCoordinator error: No user callback defined!");
                return;
            }

            if (keyIdentifier == null) {
                logger.info("HceStackCoordinator error: Opening failed prior to selecting a key!");
                return;
            }

            TagEntry tag;

            tag = key.getTag(new ByteCode(ByteCode.RESULT_TAG));

            // If the key's encoding differs from the one saved in parseCredentials, the key
            // changed during the session, and a LogCallback receives it.
            if (!keyName.equalsIgnoreCase(key.toEncodedString()) &&
                    callback instanceof LogCallback) {
                ((LogCallback) callback).onLog(key, keyIdentifier);
            }

            // An empty result tag fails with defaultErrorCode, which is 400 unless setErrorCode
            // changed it.
            if (tag.getValue() == null || tag.getValue().length <= 0) {
                callback.onFailure(new JustinException(defaultErrorCode),
                        keyIdentifier);
                return;
            }

            LockResponse response = new LockResponse(tag.getValue());
            Byte resultCode = response.getCode();

            OpResult.Group group = OpResult.getGroup(resultCode);
            // Accepted and rejected groups both go to onNotify with the audit trail; other codes
            // map 1 to 414, 5 to 402 and anything else to defaultErrorCode.
            if (group == OpResult.Group.ACCEPTED || group == OpResult.Group.REJECTED) {
                callback.onNotify(response.getAuditTrail(), keyIdentifier);
            } else {
                switch (resultCode) {
                    case 1:
                        callback.onFailure(new JustinException(414),
                                keyIdentifier);
                        break;
                    case 5:
                        callback.onFailure(new JustinException(402),
                                keyIdentifier);
                        break;
                    default:
                        callback.onFailure(new JustinException(defaultErrorCode),
                                keyIdentifier);
                        break;
                }
            }
        }
    }

    @Override
    public Keys.LockKey getCredentials() {
        // Always throws; keys are obtained only through parseCredentials.
        throw new UnsupportedOperationException("This version only supports rw keys");
    }

    /**
     * Finishes the HCE session
     */
    public void finish() {
        processResponse();
    }

    @Override
    public Pair<Keys.LockKey, Boolean> parseCredentials(String keyIdentifier) throws JustinException {
        // keyIdentifier is stored even if parsing then fails, but processResponse stops first on a
        // null key.
        this.keyIdentifier = keyIdentifier;
        this.key = keyRetriever.parse(keyIdentifier);
        // The poRequired setting from HceSettings is returned alongside the key.
        Boolean poRequired = HceSettings.getPoRequired();
        if (key == null) {
            throw new CodecException("Cannot retrieve Key: KeyRetriever returned null");
        }
        this.keyName = key.toEncodedString();
        return new Pair<>(key, poRequired);
    }

    /**
     * Sets the code for unmapped failures; Iso7816Layer.setMode forwards here.
     */
    public void setErrorCode(int command) {
        defaultErrorCode = command;
    }

    /**
     * Requests a key processCommand using the underlying HCE stack
     *
     * @param command The data to pass through lower layers
     * @return The HceStackCoordinator computed result
     */
    public byte[] processCommand(byte[] command) {

        if (stack == null) {
            throw new CodecException("HceStackCoordinator error: NO stack initialized");
        }

        return this.stack.transform(command);
    }

    /**
     * After this call processCommand throws, while processResponse can still report from the
     * stored key.
     */
    public void release() {
        this.stack = null;
    }
}
