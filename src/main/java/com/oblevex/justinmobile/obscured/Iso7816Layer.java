/*
 * Frames the lock protocol as ISO 7816-4 APDUs for HCE, taking one command APDU per call to
 * process. A state machine decides the handling: chunks of a multi-part request (CLA 0x10) are
 * stored and answered with 90 00. A CLA 0x00 request carrying Le completes the request, runs it
 * through HceStackCoordinator and returns as much of the result as Le, capped at 196, allows.
 * Longer results end with 61 xx, and the rest comes back chunk by chunk on following APDUs. Any
 * parse or transition error releases the coordinator, resets to SELECTED and answers 6F 00.
 */
package com.oblevex.justinmobile.obscured;

/**
 * Iso7816Layer
 *
 * Transforms bytes into byte sequences simulating an APDU command and responses
 */
public class Iso7816Layer implements CryptoLayer {

    private Logger logger = LoggerFactory.getLogger(Iso7816Layer.class);

    private ProtocolStateMachine stateMachine;

    /**
     * Request bytes gathered from MULTI_REQ chunks until the closing SIMPLE_REQ arrives.
     */
    private byte[] pendingData;
    public HceStackCoordinator coordinator;
    /**
     * Complete request handed to the coordinator in PROCESS.
     */
    private byte[] requestData;
    /**
     * Response bytes not yet sent, drained in MULTI_SEND.
     */
    private byte[] multiSendBuffer;
    /**
     * Chunk size for responses: the request's Le capped at BLE_PAYLOAD_SIZE, or -1 outside a
     * request.
     */
    private int maxResponseLength = -1;
    private static final int BLE_PAYLOAD_SIZE = 196;
    /**
     * Constructor
     * Creates the correct coordinator-HCE processing stack
     *
     * @param version coordinator version
     */
    public Iso7816Layer(HceProtocol.StackVersion version) {

        logger.debug("Initializing ISO-7816-4 layer");
        // The state machine must exist before resetState sets its state.
        configureStateMachine();

        coordinator = new HceStackCoordinator(version);
        resetState();

        logger.debug("ISO-7816-4 layer initialized");
    }

    /**
     * Parses an byte array expecting to contain an ISO-7816-4 APDU.
     *
     * @param apdu The received byte array
     * @return the ISO7816-4 command type described in apdu; a CodecException is thrown if it is invalid
     */
    private ApduRequestType parseApduType(byte[] apdu) {
        // Checks the length against the 5-byte header before reading any field. CLA 0x10 must be
        // 10 C2 00 00 Lc followed by exactly Lc bytes. CLA 0x00 with INS C0 is GET_RESP, needing
        // P1 = P2 = 0 and Le of at least 1. Any other CLA 0x00 is SIMPLE_REQ and must be 5 + Lc +
        // 1 bytes long; for example, Lc 3 gives 9 bytes with Le last.
        ApduRequestType type = ApduRequestType.MULTI_REQ;

        // First the header bytes
        if (apdu.length < 5) {
            throw new CodecException("Invalid ISO-7816-4 packet length");
        }

        if (apdu[0] == 0x10) {
            if (apdu[1] != (byte) 0xC2) {
                throw new CodecException("Invalid ISO-7816-4 MULTI_REQ INS byte");
            }
            if (apdu[2] != 0) {
                throw new CodecException("Invalid ISO-7816-4 MULTI_REQ P1 byte");
            }
            if (apdu[3] != 0) {
                throw new CodecException("Invalid ISO-7816-4 MULTI_REQ P2 byte");
            }
            if ((apdu[4] & 0xFF) < 1) {
                throw new CodecException("Invalid ISO-7816-4 MULTI_REQ Lc byte");
            }
            if (apdu.length != (apdu[4] & 0xFF) + 5) {
                throw new CodecException("Invalid ISO-7816-4 MULTI_REQ packet length");
            }
            type = ApduRequestType.MULTI_REQ;

        } else if (apdu[0] == 0x00) {
            //Simple case - this can be a simple_write or get_rest
            if (apdu[1] == (byte) 0xC0) {
                //We have received a poll for result
                if (apdu[2] != 0) {
                    throw new CodecException("Invalid ISO-7816-4 GET_REST P1 byte");
                }
                if (apdu[3] != 0) {
                    throw new CodecException("Invalid ISO-7816-4 GET_REST P2 byte");
                }
                if ((apdu[4] & 0xFF) < 1) {
                    throw new CodecException("Invalid ISO-7816-4 GET_REST Le byte");
                }
                type = ApduRequestType.GET_RESP;
            } else {
                //Not a get_result so it must be a simple_write
                int size = (apdu[4] & 0xFF);
                if (size < 1) {
                    throw new CodecException("Invalid ISO-7816-4 SIMPLE_REQ Lc byte");
                }
                if (apdu.length != size + 1 + 5)
                {
                    throw new CodecException("Unknown ISO-7816-4 command");
                }
                type = ApduRequestType.SIMPLE_REQ;
            }

        } else {
            throw new CodecException("Invalid ISO-7816-4 packet");
        }
        return type;
    }

    /**
     * Builds an ISO-7816-4 error status
     * @return the byte array representing the error status
     */
    private byte[] buildUnknownErrorStatus() {
        // 6F 00 is the answer process gives on every failure.
        return new byte[]{(byte)0x6F, 0x00};
    }

    /**
     * Appends a byte array to another byte array
     * @param original the original byte array to append the status to
     * @param moreData number of pending bytes to send
     * @return original with the status bytes at end
     */
    private byte[] appendMoreDataStatus(byte[] original, int moreData) {
        // SW2 holds at most 255, so a larger remainder is reported as FF; for example, 300 bytes
        // left gives 61 FF and 58 gives 61 3A.
        int min = moreData > 0xff ? 0xff : moreData;
        byte[] statusWithMoreData = new byte[]{(byte)0x61, (byte)min};
        byte[] intermediate = new byte[original.length + 2];
        System.arraycopy(original, 0, intermediate, 0, original.length);
        System.arraycopy(statusWithMoreData, 0, intermediate, original.length, 2);
        return intermediate;
    }

    /**
     * Builds a byte array ISO-7816-4 Success status
     * @return the byte array representing the success status
     */
    private byte[] buildSuccessStatus() {
        return new byte[]{(byte)0x90, 0x00};
    }

    /**
     * Extracts the data from the single-part APDU command
     * @param apdu command to extract data from
     * @return the data extracted
     */
    private byte[] extractData(byte[] apdu) {
        //Verify command contains minimum length
        if (apdu.length < 6) {
            throw new CodecException("Trying to extract data but it's not long enough to have data!");
        }
        // Copies Lc bytes from offset 5, leaving out the trailing Le of a SIMPLE_REQ.
        int size = apdu[4] & 0xFF;
        if (size < 1) {
            throw new CodecException("Trying to extract data but size is invalid!");
        }
        byte[] data = new byte[size];
        System.arraycopy(apdu, 5, data, 0, size);

        return data;
    }

    /**
     * Resets state (transitioning to SELECTED state)
     */
    private void resetState() {
        // Drops the buffered chunks and the response limit; requestData is left as it is.
        stateMachine.setStateFrom(ProtocolState.SELECTED);
        pendingData = null;
        multiSendBuffer = null;
        maxResponseLength = -1;
    }

    /**
     * Build a ISO7816-4 error response
     * @return a byte array of length 2 representing the response
     */
    public static byte[] buildErrorStatus() {
        // Builds 66 00, a different status from the 6F 00 that process returns.
        byte[] status = new byte[2];
        status[0] = 0x66;
        status[1] = 0x00;
        return status;
    }

    /**
     * Appends a success status to an existing byte array
     * @param original the original byte array
     * @return original plus a success status in bytes
     */
    private byte[] appendSuccessStatus(byte[] original) {
        byte[] statusWithMoreData = new byte[]{(byte)0x90, (byte)0x00};
        byte[] intermediate = new byte[original.length + 2];
        System.arraycopy(original, 0, intermediate, 0, original.length);
        System.arraycopy(statusWithMoreData, 0, intermediate, original.length, 2);
        return intermediate;
    }

    private void configureStateMachine() {
        // Declares the transitions process relies on. SELECTED goes to MULTI_RECV on onMultiReq or
        // to PROCESS on onSimpleReq, and MULTI_RECV goes to PROCESS on onSimpleReq. PROCESS
        // returns to SELECTED on onSimpleRsp or moves to MULTI_SEND on onMultiRsp, and MULTI_SEND
        // returns on onSimpleRsp. onDisconnected leads back to SELECTED from the later states. The
        // machine is assigned to stateMachine inside the final into call.
        SessionBuilder
                .create(ProtocolState.SELECTED).buildWithoutReset(
                SessionBuilder.forTarget(ProtocolEvent.onMultiReq).unsecured(ProtocolState.MULTI_RECV)
                        .chain(
                                SessionBuilder.forTarget(ProtocolEvent.onSimpleReq).unsecured(ProtocolState.PROCESS).chain(),
                                SessionBuilder.forTarget(ProtocolEvent.onDisconnected).unsecured(ProtocolState.SELECTED).chain()
                        ),
                SessionBuilder.forTarget(ProtocolEvent.onSimpleReq).unsecured(ProtocolState.PROCESS).chain(
                        SessionBuilder.forTarget(ProtocolEvent.onSimpleRsp).unsecured(ProtocolState.SELECTED).chain(),
                        SessionBuilder.forTarget(ProtocolEvent.onMultiRsp).unsecured(ProtocolState.MULTI_SEND).chain(
                                SessionBuilder.forTarget(ProtocolEvent.onSimpleRsp).unsecured(ProtocolState.SELECTED).chain(),
                                SessionBuilder.forTarget(ProtocolEvent.onDisconnected).unsecured(ProtocolState.SELECTED).chain()
                        ),
                        SessionBuilder.forTarget(ProtocolEvent.onDisconnected).unsecured(ProtocolState.SELECTED).chain()
                )
        )
                .withExecutor(new SerialExecutor()).into(stateMachine = new ProtocolStateMachine());
    }

    @Override
    public void open() {
        // Ends the session by having the coordinator report the result stored in its key.
        coordinator.finish();
    }

    @Override
    public void close() {
        logger.verbose("ISO-7816-4 layer, performing full-stack cleanUp");
        // Releases the coordinator's stack and returns to SELECTED, without clearing the buffers
        // that resetState clears.
        coordinator.release();
        stateMachine.setStateFrom(ProtocolState.SELECTED);
    }

    @Override
    public void setMode(int command) {
        coordinator.setErrorCode(command);
    }

    @Override
    public byte[] process(byte[] data) {
        // Stays 6F 00 if no branch sets a response.
        byte[] response = buildUnknownErrorStatus();

        boolean hasFinished = false;
        // A second pass happens only after onSimpleReq moves the machine to PROCESS, so a complete
        // request is run and answered within one call; parseApduType then runs again on the same
        // bytes.
        while(!hasFinished) {
            ProtocolState state = (ProtocolState) stateMachine.getLabel();
            try {
                ApduRequestType apduRequestType;
                apduRequestType = parseApduType(data);
                switch (state) {
                    case SELECTED:
                        logger.debug("ISO-7816-4 layer (SELECTED), treating data: " + ByteArrays.bytesToHex(data));
                        switch (apduRequestType) {
                            case SIMPLE_REQ:
                                logger.debug("ISO-7816-4 layer (SELECTED), got SIMPLE_REQ");
                                // Le is the last byte. The local value is capped at 196 and stored
                                // in the field; for example, Le 255 gives chunks of 196.
                                int maxResponseLength = data[data.length - 1] & 0xFF;
                                if (maxResponseLength < 1) {
                                    throw new CodecException("Invalid Le size!");
                                }
                                this.maxResponseLength = (maxResponseLength < BLE_PAYLOAD_SIZE ?
                                        maxResponseLength :
                                        BLE_PAYLOAD_SIZE);
                                requestData = extractData(data);
                                stateMachine.send(ProtocolEvent.onSimpleReq);
                                // Go on with the request in the PROCESS state
                                continue;
                            case MULTI_REQ:
                                logger.debug("ISO-7816-4 layer (SELECTED), got MULTI_REQ");
                                // No Le can be present in this command!
                                int size = data[4] & 0xFF;
                                if (size < 1) {
                                    throw new CodecException("Invalid Lc size!");
                                }
                                pendingData = new byte[size];
                                System.arraycopy(data, 5, pendingData, 0, size);
                                // Each chunk is acknowledged with 90 00 and nothing is executed
                                // yet.
                                response = buildSuccessStatus();
                                stateMachine.send(ProtocolEvent.onMultiReq);
                                break;
                            case GET_RESP:
                                logger.debug("ISO-7816-4 layer (SELECTED), got GET_RESP");
                                // A GET_RESP with no pending response is an error and resets the
                                // session.
                                throw new CodecException("Invalid command!");
                        }
                        break;
                    case MULTI_RECV:
                        logger.debug("ISO-7816-4 layer (MULTI_RECV), treating data: " + ByteArrays.bytesToHex(data));
                        switch (apduRequestType) {
                            case MULTI_REQ:
                                logger.debug("ISO-7816-4 layer (MULTI_REQ), got MULTI_REQ");
                                // No Le can be present in this command!
                                int size = data[4] & 0xFF;
                                if (size < 1) {
                                    throw new CodecException("Invalid Lc size!");
                                }
                                byte[] more = new byte[size];
                                System.arraycopy(data, 5, more, 0, size);
                                //Append to pending data
                                byte[] newPending = new byte[pendingData.length + more.length];
                                System.arraycopy(pendingData, 0, newPending, 0, pendingData.length);
                                System.arraycopy(more, 0, newPending, pendingData.length, more.length);
                                // Chunks are concatenated in the order they arrive.
                                pendingData = newPending;
                                response = buildSuccessStatus();
                                break;
                            case SIMPLE_REQ:
                                logger.debug("ISO-7816-4 layer (MULTI_WRITE), got MULTI_WRITE");
                                size = data[4] & 0xFF;
                                if (size < 1) {
                                    throw new CodecException("Invalid Lc size!");
                                }
                                int responseLength = data[data.length - 1] & 0xFF;
                                if (responseLength < 1) {
                                    throw new CodecException("Invalid Le size!");
                                }
                                this.maxResponseLength = (responseLength < BLE_PAYLOAD_SIZE ?
                                        responseLength :
                                        BLE_PAYLOAD_SIZE);
                                //Append the last to pending data
                                byte[] wholePayload = new byte[pendingData.length + size];
                                System.arraycopy(pendingData, 0, wholePayload, 0, pendingData.length);
                                System.arraycopy(data, 5, wholePayload, pendingData.length, size);
                                // The final chunk completes the request; pendingData is cleared
                                // before moving on.
                                requestData = wholePayload;
                                pendingData = null;
                                stateMachine.send(ProtocolEvent.onSimpleReq);
                                // Go on with the request in the PROCESS state
                                continue;
                            case GET_RESP:
                                logger.debug("ISO-7816-4 layer (MULTI_RECV), got GET_RESP");
                                throw new CodecException("Invalid command!");
                        }
                        break;
                    case MULTI_SEND: {
                        logger.debug("ISO-7816-4 layer (MULTI_SEND), treating data: " + ByteArrays.bytesToHex(data));
                        // The incoming APDU only has to parse; its type and Le are not consulted,
                        // and each call returns the next maxResponseLength bytes.
                        if (multiSendBuffer.length > maxResponseLength) {
                            byte[] part1 = new byte[maxResponseLength];
                            System.arraycopy(multiSendBuffer, 0, part1, 0, part1.length);

                            byte[] part2 = new byte[multiSendBuffer.length - maxResponseLength];
                            System.arraycopy(multiSendBuffer, maxResponseLength, part2, 0, part2.length);
                            int moreData = multiSendBuffer.length - maxResponseLength;
                            response = appendMoreDataStatus(part1, moreData);
                            multiSendBuffer = part2;
                        } else {
                            //NO data has been left, send last response
                            response = appendSuccessStatus(multiSendBuffer);
                            // The last chunk ends with 90 00 and returns the machine to SELECTED.
                            stateMachine.send(ProtocolEvent.onSimpleRsp);
                        }
                        logger.debug("ISO-7816-4 layer (MULTI_SEND), responding data: " + ByteArrays.bytesToHex(response));
                        break;
                    }
                    case PROCESS:
                        logger.debug("ISO-7816-4 layer (PROCESS), treating data: " + ByteArrays.bytesToHex(data));

                        // Example with maxResponseLength 196 and 450 output bytes: this call
                        // returns 196 bytes plus 61 FE, MULTI_SEND then returns 196 bytes plus 61
                        // 3A, and finally the last 58 bytes plus 90 00.
                        byte[] out = coordinator.processCommand(requestData);
                        if (out.length > maxResponseLength) {
                            byte[] part1 = new byte[maxResponseLength];
                            System.arraycopy(out, 0, part1, 0, part1.length);

                            byte[] part2 = new byte[out.length - maxResponseLength];
                            System.arraycopy(out, maxResponseLength, part2, 0, part2.length);
                            int moreData = out.length - maxResponseLength;
                            response = appendMoreDataStatus(part1, moreData);
                            multiSendBuffer = part2;
                            stateMachine.send(ProtocolEvent.onMultiRsp);
                        } else {
                            response = appendSuccessStatus(out);
                            stateMachine.send(ProtocolEvent.onSimpleRsp);
                        }
                        logger.debug("ISO-7816-4 layer (PROCESS), responding data: " + ByteArrays.bytesToHex(response));
                        break;
                }

                hasFinished = true;
            } catch (ProtocolCheckedException e) {
                logger.info("ISO-7816-4 layer, event logic violation: " + e.getLocalizedMessage());
                coordinator.release();
                resetState();
                response = buildUnknownErrorStatus();
                hasFinished = true;
            } catch (CodecException e) {
                logger.info("ISO-7816-4 layer, runtime exception: " + e.getLocalizedMessage());
                coordinator.release();
                resetState();
                response = buildUnknownErrorStatus();
                hasFinished = true;
            }
        }
        return response;
    }

    // Auxiliary types and events

    private enum ProtocolEvent implements Payload {
        onDisconnected,
        onSelect,
        onMultiReq,
        onSimpleReq,
        onMultiRsp,
        onSimpleRsp,
    }

    /**
     * Holds the current ProtocolState, read through getLabel and changed by send and setStateFrom.
     */
    private class ProtocolStateMachine extends Message {}

    private enum ProtocolState implements Named {
        /**
         * ISO7816 session states
         */
        SELECTED,
        /**
         * Collecting the chunks of a multi-part request.
         */
        MULTI_RECV,
        /**
         * A complete request is waiting to be run by the coordinator.
         */
        PROCESS,
        /**
         * Returning the rest of a response longer than maxResponseLength.
         */
        MULTI_SEND
    }

    /**
     * The supported ISO-7816-4 commands types
     */
    private enum ApduRequestType {
        GET_RESP,
        SIMPLE_REQ,
        MULTI_REQ
    }
}
