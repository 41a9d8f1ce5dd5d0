/*
 * Answers the one-byte-opcode command packets OPEN (0), CLOSE (1), READ TAG (2) and WRITE TAG (3)
 * against a loaded lock key made of tag entries, and every reply begins with a ResultCode byte. A
 * two-state machine that starts in READY gates the commands: READY accepts only OPEN, and
 * CONNECTED accepts CLOSE, READ TAG and WRITE TAG. OPEN rebuilds a key string from the packet and
 * asks the CredentialSource to parse it, which sets the shared keyStore and readWriteEnabled
 * fields that every tag operation reads. Writes to the AUDIT and LEGACY_AUDIT tags are rewritten
 * into a LockResponse before being saved, and CLOSE stamps its operation-result byte into the
 * AUDIT tag.
 */
package com.oblevex.justinmobile.obscured;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class ProtocolLayer {

    private Logger logger = LoggerFactory.getLogger(com.oblevex.justinmobile.obscured.ProtocolLayer.class);

    private StateMachine<StateHolder> stateMachine;
    private StateHolder stateHolder;
    /**
     * Null means no key is loaded, and every tag operation then throws CodecException until an
     * OPEN succeeds or the constructor's key load succeeds.
     */
    private KeyRepository.LockKey keyStore;
    /**
     * Gates writes to every tag except AUDIT and LEGACY_AUDIT; set by a successful OPEN, or set to
     * true when the key is loaded at construction.
     */
    private boolean readWriteEnabled;
    private CredentialSource keyProvider;
    /**
     * Read only by initStateMachine, to decide whether the session is opened at construction.
     */
    private Observer2 transport;

    public ProtocolLayer(Observer2 transport, CredentialSource keyProvider) {
        logger.debug("Initializing JustIN Mobile Protocol layer");
        this.transport = transport;
        this.keyProvider = keyProvider;
        initStateMachine();
        logger.debug("JustIN Mobile Protocol layer initialized");
        return;
    }

    /**
     * Checks run in this order and the first to fail decides the result: no entry gives NOT_FOUND;
     * a read-only entry is returned at once, whatever its access rights or transport; no READABLE
     * right gives NOT_FOUND; outside BLE, no READ_WITHOUT_SECURITY right gives GENERIC_ERROR.
     */
    private Pair<ResultCode, byte[]> getTagData(ByteCode tagNum, boolean overBle) {
        if (keyStore == null) {
            throw new CodecException("Key wasn't initialized");
        }
        logger.debug("JustIN Mobile Protocol layer (getTagData)");
        TagEntry tagEntry = keyStore.getTag(tagNum);
        if (tagEntry == null) {
           logger.debug("JustIN Mobile Protocol layer (getTagData): Tag doesn't exist in key");
           return new Pair(ResultCode.NOT_FOUND, null);
        }
        if (tagEntry.isReadOnly()) {
            logger.debug("JustIN Mobile Protocol layer (getTagData - " + ByteArrays.bytesToHex(tagEntry.getTagId().bytes) + "): Sending " + tagEntry.getValueHex());
            return new Pair(ResultCode.SUCCESS, tagEntry.getValue());
        }
        if (!tagEntry.getAccessRights().contains(TagEntry.AccessRight.READABLE)) {
            logger.debug("JustIN Mobile Protocol layer (getTagData - " + ByteArrays.bytesToHex(tagEntry.getTagId().bytes) + "): Tag not readable");
            return new Pair(ResultCode.NOT_FOUND, null);
        }
        if (!overBle && !tagEntry.getAccessRights().contains(TagEntry.AccessRight.READ_WITHOUT_SECURITY)) {
            logger.debug("JustIN Mobile Protocol layer (getTagData - " + ByteArrays.bytesToHex(tagEntry.getTagId().bytes) + "): READ_WITHOUT_SECURITY flag missing while not in a session");
            return new Pair(ResultCode.GENERIC_ERROR, null);
        }
        logger.debug("JustIN Mobile Protocol layer (getTagData - " + ByteArrays.bytesToHex(tagEntry.getTagId().bytes) + "): Sending " + tagEntry.getValueHex());
        return new Pair(ResultCode.SUCCESS, tagEntry.getValue());
    }

    private Pair<ResultCode, byte[]> getTagDataFromPacket(byte[] packet, boolean overBle) {
        if (keyStore == null) {
            throw new CodecException("No key is present or requested tag is not valid");
        }
        // The tag id is the single byte after the opcode; validateReadTag has already ensured the
        // packet is exactly 2 bytes, so index 1 exists.
        ByteCode tag = new ByteCode(new byte[]{packet[1]});
        return getTagData(tag, overBle);
    }

    /**
     * Runs before any state check, so a null, empty or unknown-opcode packet throws in every state
     * instead of getting a status reply.
     */
    private CommandType identifyCommand(byte[] packet) {
        if (packet == null || packet.length < 1) {
            throw new CodecException("Invalid JustIN Mobile Protocol Command size");
        }
        switch(packet[0]) {
            case 0:
                logger.debug("JustIN Mobile Protocol layer, identified command OPEN for packet: " + ByteArrays.bytesToHex(packet));
                return CommandType.Open;
            case 1:
                logger.debug("JustIN Mobile Protocol layer, identified command CLOSE for packet: " + ByteArrays.bytesToHex(packet));
                return CommandType.Close;
            case 2:
                logger.debug("JustIN Mobile Protocol layer, identified command READ TAG for packet: " + ByteArrays.bytesToHex(packet));
                return CommandType.ReadTag;
            case 3:
                logger.debug("JustIN Mobile Protocol layer, identified command WRITE TAG for packet: " + ByteArrays.bytesToHex(packet));
                return CommandType.WriteTag;
            default:
                throw new CodecException("Invalid JustIN Mobile Protocol Command Tag");
        }
    }

    /**
     * Mirrors getTagData, except that a read-only entry is refused with GENERIC_ERROR. AUDIT
     * writes are routed before the readWriteEnabled check, so they succeed even when R/W is
     * disabled; LEGACY_AUDIT is exempt from that check as well.
     */
    private ResultCode writeTagData(ByteCode tagNum, byte[] value, boolean overBle) {
        if (keyStore == null) {
            throw new CodecException("Key wasn't retrieved on initialization");
        }
        logger.debug("JustIN Mobile Protocol layer (writeTagData)");
        TagEntry tagEntry = keyStore.getTag(tagNum);
        if (tagEntry == null) {
            logger.debug("JustIN Mobile Protocol layer (writeTagData): Invalid tagNum code");
            return ResultCode.NOT_FOUND;
        }
        if (tagEntry.isReadOnly()) {
            logger.debug("JustIN Mobile Protocol layer (writeTagData - " + ByteArrays.bytesToHex(tagEntry.getTagId().bytes) + "): Forbidden");
            return ResultCode.GENERIC_ERROR;
        }
        if (!tagEntry.getAccessRights().contains(TagEntry.AccessRight.WRITABLE)) {
            logger.debug("JustIN Mobile Protocol layer (writeTagData - " + ByteArrays.bytesToHex(tagEntry.getTagId().bytes) + "): Tag not writable");
            return ResultCode.NOT_FOUND;
        }
        if (!overBle && !tagEntry.getAccessRights().contains(TagEntry.AccessRight.WRITE_WITHOUT_SECURITY)) {
            logger.debug("JustIN Mobile Protocol layer (writeTagData - " + ByteArrays.bytesToHex(tagEntry.getTagId().bytes) + "): WRITE_WITHOUT_SECURITY flag missing while not in a session");
            return ResultCode.GENERIC_ERROR;
        }
        if (tagEntry.getTagId().equals(new ByteCode(ByteCode.AUDIT))) {
            return updateAudit(value);
        }
        if (!readWriteEnabled && !tagNum.equals(new ByteCode(ByteCode.LEGACY_AUDIT))) {
            logger.debug("JustIN Mobile Protocol layer (writeTagData - " + ByteArrays.bytesToHex(tagEntry.getTagId().bytes) + "): R/W operation not enabled");
            return ResultCode.NOT_FOUND;
        }
        logger.debug("JustIN Mobile Protocol layer (writeTagData - " + ByteArrays.bytesToHex(tagEntry.getTagId().bytes) + "): Got " + ByteArrays.bytesToHex(value));
        if (tagEntry.getTagId().equals(new ByteCode(ByteCode.LEGACY_AUDIT))) {
            return updateLegacyAudit(value);
        } else if (tagEntry.getTagId().equals(new ByteCode(ByteCode.AUDIT))) {
            return updateAudit(value);
        } else {
            // Any other tag simply stores the raw value and persists the entry through the key
            // repository.
            tagEntry.setValue(value);
            keyStore.saveTag(tagEntry);
        }
        return ResultCode.SUCCESS;
    }

    private ResultCode processClose(byte[] packet) {
        if (keyStore == null) {
            throw new CodecException("No key is present");
        }
        // Coming from processCommand, validateClose has already required exactly 2 bytes, so the
        // op result is always written there.
        if (packet.length > 1) {
            // The close command carries the OPRESULT code
            updateOpResult(packet[1]);
        }
        return ResultCode.SUCCESS;
    }

    private ResultCode writeTagFromPacket(byte[] packet, boolean overBle) {
        if (keyStore == null) {
            throw new CodecException("No key is present or requested tag is not valid");
        }
        // Example: packet {3, 0x05, 0xAA, 0xBB} gives tag {0x05} and value {0xAA, 0xBB}; a 2-byte
        // packet gives an empty value.
        ByteCode tag = new ByteCode(new byte[]{packet[1]});
        byte[] value = new byte[packet.length - 2];
        System.arraycopy(packet, 2, value, 0, packet.length - 2);
        return writeTagData(tag, value, overBle);
    }

    private void initStateMachine() {
        SessionBuilder sb = SessionBuilder.create(ProtocolState.READY);
        Transition[] transitions = new Transition[1];
        // One chain: onOpen moves READY to CONNECTED, and onClose then returns to READY.
        transitions[0] = SessionBuilder.forTarget(ConnectionEvent.onOpen).to(ProtocolState.CONNECTED).then(SessionBuilder.forTarget(ConnectionEvent.onClose).to(ProtocolState.READY).build());
        stateMachine = sb.buildWithoutReset(transitions).withExecutor(new SerialExecutor());
        stateHolder = new StateHolder();
        // The holder's label carries the current ProtocolState, which processCommand reads on
        // every call.
        stateMachine.attach(stateHolder);
        // When not driven by the HCE coordinator, the session is opened right away and the key is loaded
        if (!(transport instanceof HceStackCoordinator)) {
            stateMachine.triggerEvent(ConnectionEvent.onOpen, stateHolder);
            try {
                keyStore = keyProvider.loadKey();
                // A key loaded this way always has R/W enabled; if loading throws, keyStore stays
                // null and tag commands throw until an OPEN succeeds.
                readWriteEnabled = true;
            } catch (Exception e) {
                logger.debug("Failed retrieving Key: " + e.getLocalizedMessage());
                keyStore = null;
            }
        }
    }

    /**
     * Overwrites only the first byte of the AUDIT value and keeps the rest; a null or empty value
     * becomes the single byte {opResult}. Any exception, such as a missing AUDIT entry, is logged
     * and swallowed, so CLOSE still answers SUCCESS.
     */
    private void updateOpResult(byte opResult) {
        if (keyStore == null) {
            throw new CodecException("Key wasn't retrieved on initialization");
        }
        try {
            TagEntry tagEntry = keyStore.getTag(new ByteCode(ByteCode.AUDIT));
            byte[] value = tagEntry.getValue();
            if (value != null && value.length != 0) {
                value[0] = opResult;
                tagEntry.setValue(value);
            } else {
                tagEntry.setValue(new byte[] {opResult});
            }
            keyStore.saveTag(tagEntry);
            logger.debug("JustIN Mobile Protocol layer, updateOpResult set as " + opResult);
        } catch (Exception e) {
            logger.info("JustIN Mobile Protocol layer,updateOpResult: " + e.getLocalizedMessage());
        }
    }

    private ResultCode updateLegacyAudit(byte[] legacyAudit) {
        if (keyStore == null) {
            throw new CodecException("Key wasn't retrieved on initialization");
        }
        // Exactly 29 bytes are required: bytes 0..12 become a TLV with tag 2, and bytes 13..28 a
        // TLV with tag 1, encoded in that order.
        if (legacyAudit == null || legacyAudit.length != 29) {
            throw new CodecException("Invalid legacy audit size");
        }
        try {
            TagEntry tagEntry = keyStore.getTag(new ByteCode(ByteCode.AUDIT));
            byte[] values = tagEntry.getValue();
            byte[] upTo13Bytes = new byte[13];
            System.arraycopy(legacyAudit, 0, upTo13Bytes, 0, 13);
            TlvRecord auditTlv = new TlvRecord(2L, upTo13Bytes);
            byte[] nextBytes = new byte[16];
            System.arraycopy(legacyAudit, 13, nextBytes, 0, 16);
            TlvRecord sn = new TlvRecord(1L, nextBytes);
            List<TlvRecord> records = new ArrayList<TlvRecord>();
            records.add(auditTlv);
            records.add(sn);
            // Keeps the op result already stored as the first AUDIT byte, or 0 when the value is
            // empty, and places it before the BER-encoded records.
            Byte opResult = values.length > 0 ? values[0]: 0;
            LockResponse lockResponse = new LockResponse(ByteArrays.prepend(opResult, new BerCodec().encodeAll(records)));
            tagEntry.setValue(lockResponse.getRawData());
            keyStore.saveTag(tagEntry);
            return ResultCode.SUCCESS;
        } catch (Exception e) {
            logger.info("JustIN Mobile Protocol layer, updateAudit: " + e.getLocalizedMessage());
            return ResultCode.GENERIC_ERROR;
        }
    }

    /**
     * Each response's first byte is one of these codes.
     */
    private enum ResultCode {
        SUCCESS((byte) 0x00), GENERIC_ERROR((byte) 0x01), NOT_FOUND((byte) 0x02);

        private byte code;

        ResultCode(byte code) {
            this.code = code;
        }

        public byte getCode() {
            return this.code;
        }

    }

    /**
     * Only SUCCESS appends the payload: SUCCESS with {0x11, 0x22} gives {0x00, 0x11, 0x22}, and
     * any other code gives its single byte; a SUCCESS pair with a null payload would throw here.
     */
    private byte[] toReadResponse(Pair<ResultCode, byte[]> output) {
        byte[] status =  { output.first.getCode() };
        if (output.first != ResultCode.SUCCESS) {
            return status;
        }
        byte[] result = new byte[1 + output.second.length];
        System.arraycopy(status, 0, result, 0, status.length);
        System.arraycopy(output.second, 0, result, status.length, output.second.length);
        return result;
    }

    private byte[] toCloseResponse(ResultCode result) {
        return new byte[] { result.getCode() } ;
    }

    private ResultCode processOpen(byte[] packet) {
        byte[] keyBas64SubSetBytes = new byte[8];
        // validateOpen guarantees 9 bytes, so bytes 1..8 are the whole payload after the opcode.
        System.arraycopy(packet, 1, keyBas64SubSetBytes, 0, 8);
        byte[] crc = Crc16Calculator.computeChecksum(keyBas64SubSetBytes);
        byte[] sixBitKeyBytes = new byte[10];
        System.arraycopy(keyBas64SubSetBytes, 0, sixBitKeyBytes, 0, 8);
        // The first and last bytes of the checksum are appended, giving 10 bytes for
        // SixBitEncoder.
        sixBitKeyBytes[8] = crc[0];
        sixBitKeyBytes[9] = crc[crc.length-1];
        String keyString = SixBitEncoder.encode(sixBitKeyBytes);

        try {
            Pair<KeyRepository.LockKey, Boolean> credentials = keyProvider.parseCredentials(keyString);
            // Both the key and the read/write flag must be present. Otherwise the OPEN is answered
            // with NOT_FOUND and the previous key is cleared.
            if (!(credentials.first != null && credentials.second != null)) {
                logger.info("Failed processing OPEN Command: Invalid key retrieved");
                keyStore = null;
                return ResultCode.NOT_FOUND;
            }
            // A successful parse replaces both the key and the R/W flag from any earlier session.
            keyStore = credentials.first;
            readWriteEnabled = credentials.second;
            return ResultCode.SUCCESS;

        } catch (Exception e) {
            logger.debug("Failed processing OPEN Command: " + e.getLocalizedMessage());
            // On a parse exception the key is cleared as well, so later tag commands throw
            // until a new OPEN succeeds.
            keyStore = null;
            return ResultCode.NOT_FOUND;
        }
    }

    private byte[] toOpenResponse(ResultCode result) {
        return new byte[] { result.getCode() };
    }

    /**
     * The whole payload, opcode byte aside, must parse as a LockResponse and is stored as its raw
     * data; a null or empty payload throws, while a parse or save failure yields GENERIC_ERROR.
     */
    private ResultCode updateAudit(byte[] auditAndOperationResult) {
        if (keyStore == null) {
            throw new CodecException("Key wasn't retrieved on initialization");
        }
        if (auditAndOperationResult == null || auditAndOperationResult.length < 1) {
            throw new CodecException("Invalid audit and opResult size");
        }
        try {
            TagEntry tagEntry = keyStore.getTag(new ByteCode(ByteCode.AUDIT));
            LockResponse lockResponse = new LockResponse(auditAndOperationResult);
            tagEntry.setValue(lockResponse.getRawData());
            keyStore.saveTag(tagEntry);
            return ResultCode.SUCCESS;
        } catch (Exception e) {
            logger.info("JustIN Mobile Protocol layer, updateAudit: " + e.getLocalizedMessage());
            return ResultCode.GENERIC_ERROR;
        }
    }

    /**
     * Throws when there is no key or the key lacks a KEY_N tag; otherwise returns that tag's
     * stored value.
     */
    private byte[] readKeyNTag() {
        ByteCode tagNum = new ByteCode(ByteCode.KEY_N);
        if (keyStore == null || keyStore.getTag(tagNum) == null) {
            throw new CodecException("Key wasn't initialized");
        }
        return keyStore.getTag(tagNum).getValue();
    }

    private byte[] toWriteResponse(ResultCode result) {
        return new byte[] { result.getCode() };
    }

    /**
     * A CLOSE must be exactly 2 bytes, opcode then op result; these checks return a status and
     * never throw.
     */
    private ResultCode validateClose(byte[] packet) {
        if (packet == null) {
            logger.debug("Invalid CLOSE is null");
            return ResultCode.GENERIC_ERROR;
        }
        if (packet.length != 2) {
            logger.debug("Invalid CLOSE size");
            return ResultCode.GENERIC_ERROR;
        }
        if (packet[0] != 1) {
            logger.debug("Invalid CLOSE Command value");
            return ResultCode.GENERIC_ERROR;
        }
        return ResultCode.SUCCESS;
    }

    /**
     * An OPEN must be exactly 9 bytes: opcode 0 followed by 8 key bytes.
     */
    private ResultCode validateOpen(byte[] packet) {
        if (packet == null) {
            logger.debug("Invalid OPEN is null");
            return ResultCode.GENERIC_ERROR;
        }
        if (packet.length != 9) {
            logger.debug("Invalid OPEN size");
            return ResultCode.GENERIC_ERROR;
        }
        if (packet[0] != 0) {
            logger.debug("Invalid OPEN Command value");
            return ResultCode.GENERIC_ERROR;
        }
        return ResultCode.SUCCESS;
    }

    /**
     * A READ TAG must be exactly opcode and tag id.
     */
    private ResultCode validateReadTag(byte[] packet) {
        if (packet == null) {
            logger.debug("Invalid READ TAG is null");
            return ResultCode.GENERIC_ERROR;
        }
        if (packet.length != 2) {
            logger.debug("Invalid READ TAG size");
            return ResultCode.GENERIC_ERROR;
        }
        if (packet[0] != 2) {
            logger.debug("Invalid READ TAG Command value");
            return ResultCode.GENERIC_ERROR;
        }
        return ResultCode.SUCCESS;
    }

    /**
     * A WRITE TAG needs at least opcode and tag id; any further bytes are the value, and none is
     * allowed.
     */
    private ResultCode validateWriteTag(byte[] packet) {
        if (packet == null) {
            logger.debug("Invalid WRITE TAG is null");
            return ResultCode.GENERIC_ERROR;
        }
        if (packet.length < 2) {
            logger.debug("Invalid WRITE TAG size");
            return ResultCode.GENERIC_ERROR;
        }
        if (packet[0] != 3) {
            logger.debug("Invalid WRITE TAG Command value");
            return ResultCode.GENERIC_ERROR;
        }
        return ResultCode.SUCCESS;
    }

    private enum ProtocolState implements Named {READY, CONNECTED }

    private enum ConnectionEvent implements Payload { onOpen, onClose }

    private enum CommandType {Open, Close, ReadTag, WriteTag}

    /**
     * Carries no fields of its own; the state machine keeps the current state in its label.
     */
    private class StateHolder extends Message {

    }

    /**
     * Needs a loaded key and a KEY_N tag, and throws CodecException otherwise.
     */
    protected byte[] getKeyN() {
        if (keyStore == null) {
            throw new CodecException("No key selected, cannot provide kN");
        }
        byte[] result;
        result = readKeyNTag();
        return result;
    }

    public byte[] processCommand(byte[] packet, boolean overBle) {
        byte[] response;
        ResultCode validation;
        CommandType commandType;
        logger.debug("JustIN Mobile Protocol layer, identifying command for packet: " +  ByteArrays.bytesToHex(packet));
        commandType = identifyCommand(packet);
        // The label is cast to ProtocolState and decides which commands are accepted.
        ProtocolState state = (ProtocolState) stateHolder.getLabel();
        try {
            switch (state) {
                case READY:
                    switch (commandType) {
                        case Open:
                            logger.debug("JustIN Mobile Protocol layer, treating OPEN command: " + ByteArrays.bytesToHex(packet));
                            validation = validateOpen(packet);
                            if (validation == ResultCode.SUCCESS) {
                                response = toOpenResponse(processOpen(packet));
                            } else {
                                // A failed OPEN validation is answered with a single status byte,
                                // because toReadResponse appends no payload unless the code is
                                // SUCCESS.
                                response = toReadResponse(new Pair<ResultCode, byte[]>(validation, new byte[0]));
                            }
                            logger.debug("JustIN Mobile Protocol layer, responding to OPEN command: " + ByteArrays.bytesToHex(response));
                            // Fired after any OPEN handled in READY, whatever its result, so the
                            // machine enters CONNECTED even when no key was loaded; tag commands
                            // then throw until a later OPEN succeeds after a CLOSE.
                            stateMachine.fireEvent(ConnectionEvent.onOpen, stateHolder);
                            break;
                        default:
                            // Any other command in READY gets a single GENERIC_ERROR byte and
                            // leaves the state unchanged.
                            response = toOpenResponse(ResultCode.GENERIC_ERROR);
                            logger.debug("JustIN Mobile Protocol layer, received something aside from OPEN when READY");
                    }
                    return response;
                case CONNECTED:
                    switch (commandType) {
                        case Open:
                            return toOpenResponse(ResultCode.GENERIC_ERROR);
                        case Close:
                            logger.debug("JustIN Mobile Protocol layer, treating CLOSE command: " + ByteArrays.bytesToHex(packet));
                            validation = validateClose(packet);
                            if (validation == ResultCode.SUCCESS) {
                                response = toCloseResponse(processClose(packet));
                            } else {
                                response = toCloseResponse(validation);
                            }
                            logger.debug("JustIN Mobile Protocol layer, responding to CLOSE command: " + ByteArrays.bytesToHex(response));
                            // The session returns to READY even when the CLOSE failed validation.
                            stateMachine.fireEvent(ConnectionEvent.onClose, stateHolder);
                            return response;
                        case ReadTag:
                            logger.debug("JustIN Mobile Protocol layer, treating READ TAG command: " + ByteArrays.bytesToHex(packet));
                            validation = validateReadTag(packet);
                            if (validation == ResultCode.SUCCESS) {
                                response = toReadResponse(getTagDataFromPacket(packet, overBle));
                            } else {
                                response = toReadResponse(new Pair<ResultCode, byte[]>(validation, new byte[0]));
                            }
                            logger.debug("JustIN Mobile Protocol layer, responding to READ TAG command: " + ByteArrays.bytesToHex(response));
                            return response;
                        case WriteTag:
                            logger.debug("JustIN Mobile Protocol layer, treating WRITE TAG command: " + ByteArrays.bytesToHex(packet));
                            validation = validateWriteTag(packet);
                            if (validation == ResultCode.SUCCESS) {
                                response = toWriteResponse(writeTagFromPacket(packet, overBle));
                            } else {
                                response = toWriteResponse(validation);
                            }
                            logger.debug("JustIN Mobile Protocol layer, responding to WRITE TAG command: " + ByteArrays.bytesToHex(response));
                            return response;
                        default:
                            break;
                    }
                    break;
            }
        } catch (ProtocolCheckedException e) {
            logger.info("Invalid event, logic violation: " + e.getLocalizedMessage());
            // State-machine failures reach the caller as CodecException.
            throw new CodecException(e.getLocalizedMessage());
        }
        throw new CodecException("Unrecognized JustIN Mobile Protocol Stack status");
    }

 }
