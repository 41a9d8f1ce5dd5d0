/*
 * Implements a packet layer in front of a ProtocolLayer. processPacket takes a raw packet,
 * decrypts and checks it when bit 1 of its type byte is set, then either runs a control opcode or
 * passes the payload to transport.processCommand, and returns the packet to send back. A
 * three-state machine tracks a session-opening handshake in which random values are exchanged and
 * a 16-byte AES key is derived. Encryption is AES-CBC with the layer's own 0x80-then-zeros padding
 * and a CRC-16 added before encrypting. The iv is chained across messages, so packets must be
 * processed in the order they were exchanged.
 */
package com.oblevex.justinmobile.obscured;

import java.security.SecureRandom;
import java.util.Arrays;

public class SspLayer {
    private Logger logger = LoggerFactory.getLogger(SspLayer.class);
    
    /**
     * Receives data payloads through processCommand and supplies the starting key for the
     * handshake through getKeyN.
     */
    public ProtocolLayer transport;
    /**
     * Source of the 16-byte randomB drawn at handshake step 1.
     */
    public SecureRandom random;
    
    private StateMachine<SessionState> stateMachine;
    private SessionState sessionState;
    /**
     * The peer sends randomA in step 2, and this layer draws randomB in step 1; both feed the
     * derived session key.
     */
    private byte[] randomA;
    private byte[] randomB;
    /**
     * The CBC chaining value is all zeros until the first encrypted packet. After that, it is the
     * last 16-byte ciphertext block of the most recent packet encrypted or decrypted.
     */
    private byte[] iv;
    /**
     * AES key for encryptBlocks and decryptBlocks. It is set to transport.getKeyN() at step 1,
     * derived from the random values after step 2, and overwritten by SetKeyValue.
     */
    private byte[] sessionKey;
    
    public SspLayer(ProtocolLayer transportLayer) {
        logger.debug("Initializing Acme Security Protocol layer");
        
        initStateMachine();
        transport = transportLayer;
        iv = new byte[16];
        Arrays.fill(iv, (byte)0x00);
        random = new SecureRandom();
        
        logger.debug("Acme Security Protocol layer initialized");
    }
    
    /**
     * Read from the builder: openSessStep1 moves READY to AUTH_STEP_1. From there, openSessError
     * returns to READY and openSessCompleted ends in the terminal IN_SESSION. Each opcode checks
     * the label of the attached sessionState to enforce this order.
     */
    private void initStateMachine() {
        StateMachine<SessionState> sm =
                SessionBuilder.create(ProtocolState.READY).
                    buildWithoutReset(
                        SessionBuilder.forTarget(SessionStep.openSessStep1).
                            toState(ProtocolState.AUTH_STEP_1).
                            chain(
                                SessionBuilder.forTarget(SessionStep.openSessError).
                                    toState(ProtocolState.READY).
                                    chain(),
                                SessionBuilder.forTarget(SessionStep.openSessCompleted).
                                    toTerminalState(ProtocolState.IN_SESSION))).
                    setExecutor(new SerialExecutor());
        sessionState = new SessionState();
        sm.attach(sessionState);
        stateMachine = sm;
    }
    
    /* Packet handling methods */
    
    private boolean isControlPacket(byte[] packet) {
        // Bit 0 of the type byte marks a control packet, so types 0x01 and 0x03 are control while
        // 0x00 and 0x02 are data.
        byte typeFlags = packet[0];
        return (typeFlags & 0b00000001) == 0b00000001;
    }
    
    private byte[] handleControlPacket(byte[] packet, boolean isEncrypted) {
        // Byte 1 is the opcode. Each opcode checks the session state and whether the packet
        // arrived encrypted, and throws CodecException on any mismatch.
        byte opCode = packet[1];
        byte[] txData;
        switch(opCode) {
            case 0x00: // SSPError
                throw new CodecException("SSP Error - Received SSPError Control packet");
            case 0x01: // OpenSessStep1
                if ((ProtocolState)sessionState.getLabel() != ProtocolState.READY) {
                    throw new CodecException("SSP Error - Inconsistent machine state");
                }
                if (isEncrypted) {
                    throw new CodecException("SSP Error - SSPOpenSessionStep1 shouldn't have been encrypted");
                }
                // The step 1 reply is encrypted under the key from transport. The peer's step 2
                // packet is decrypted with it too, because the derived key replaces it only after
                // step 2 is answered.
                sessionKey = transport.getKeyN();
                randomB = new byte[16];
                random.nextBytes(randomB);
                logger.debug("SSP layer, Step 1, RandomB generated");
                // The reply body is opcode 0x01 followed by randomB: 17 bytes, plus a 2-byte CRC
                // gives 19. That is padded to 32 and encrypted to 32, so txData is 33 bytes with
                // type 0x03 first.
                byte[] dataToCrc = new byte[17];
                dataToCrc[0] = 0x01; // opCode = SSPOpenSessStep1
                System.arraycopy(randomB, 0, dataToCrc, 1, randomB.length);
                byte[] crc = computeCrc16(dataToCrc);
                logger.debug("SSP layer, Step 1, crc: " + ByteArrays.bytesToHex(crc));
                byte[] packetToEncrypt = new byte[19];
                System.arraycopy(dataToCrc, 0, packetToEncrypt, 0, dataToCrc.length);
                System.arraycopy(crc, 0, packetToEncrypt, dataToCrc.length, crc.length);
                byte[] packetToEncryptPadded = padToBlock(packetToEncrypt);
                byte[] encryptedPacket = encryptBlocks(packetToEncryptPadded);
                // Keeping the last ciphertext block as the next iv chains CBC across packets; the
                // peer must do the same to decrypt the next message.
                System.arraycopy(encryptedPacket, encryptedPacket.length-16, iv, 0, 16);
                logger.debug("SSP layer, Step 1, IV is now: " + ByteArrays.bytesToHex(iv));
                txData = new byte[1+encryptedPacket.length];
                txData[0] = 0x03; // packet type: encrypted control packet
                System.arraycopy(encryptedPacket, 0, txData, 1, encryptedPacket.length);
                // If everything went fine, we dispatch to the state machine
                try {
                    // The state advances only after the reply is built, so a failure while
                    // encrypting leaves the machine in READY.
                    stateMachine.fire(SessionStep.openSessStep1, sessionState);
                } catch (Exception ee) {
                    throw new CodecException("SSP Error - SSPSetKeyValue shouldn't have been encrypted");
                }
                break;
            case 0x02: // OpenSessStep2
                if ((ProtocolState)sessionState.getLabel() != ProtocolState.AUTH_STEP_1) {
                    throw new CodecException("SSP Error - Inconsistent machine state");
                }
                // An unencrypted step 2 sends the machine back to READY before throwing, so a new
                // step 1 can be accepted.
                if (!isEncrypted) {
                    try {
                        stateMachine.fire(SessionStep.openSessError, sessionState);
                    } catch (Exception ee) {
                        logger.debug("SSP layer, Step 2, cannot return to READY state");
                    }
                    throw new CodecException("SSP Error - SSPOpenSessionStep2 should've been encrypted");
                }
                // After decryption and CRC stripping, the packet holds the type, the opcode,
                // randomA at offset 2 and the peer's randomB' at offset 18. It therefore needs at
                // least 34 bytes.
                randomA = new byte[16];
                System.arraycopy(packet, 2, randomA, 0, 16);
                logger.debug("SSP layer, Step 2, RandomA received");
                byte[] receivedRndB = new byte[16];
                System.arraycopy(packet, 2+16, receivedRndB, 0, 16);
                logger.debug("SSP layer, Step 2, RandomB' received");
                // randomB' must equal randomB rotated with Direction.RIGHT; any differing byte
                // resets to READY and throws.
                byte[] computedRndB = ByteArrays.rotate(randomB, Direction.RIGHT);
                for (int i = 0; i < 16; i++) {
                    if (computedRndB[i] != receivedRndB[i]) {
                        try {
                            stateMachine.fire(SessionStep.openSessError, sessionState);
                        } catch (Exception ee) {
                            logger.debug("SSP layer, Step 2, cannot return to READY state");
                        }
                        throw new CodecException("SSP Error - RandomB' mismatch");
                    }
                }
                // The reply returns randomA rotated the same way and is framed like step 1: opcode
                // 0x02, 16 bytes, CRC, padded to 32.
                byte[] rndAPrime = ByteArrays.rotate(randomA, Direction.RIGHT);
                logger.debug("SSP layer, Step 2, built RandomA'");
                byte[] dataToCrc2 = new byte[17];
                dataToCrc2[0] = 0x02; // opeSessStep2
                System.arraycopy(rndAPrime, 0, dataToCrc2, 1, rndAPrime.length);
                byte[] crc2 = computeCrc16(dataToCrc2);
                logger.debug("SSP layer, Step 2, crc: " + ByteArrays.bytesToHex(crc2));
                byte[] packetToEncrypt2 = new byte[dataToCrc2.length+crc2.length];
                System.arraycopy(dataToCrc2, 0, packetToEncrypt2, 0, dataToCrc2.length);
                System.arraycopy(crc2, 0, packetToEncrypt2, dataToCrc2.length, crc2.length);
                byte[] packetToEncryptPadded2 = padToBlock(packetToEncrypt2);
                byte[] encryptedPacket2 = encryptBlocks(packetToEncryptPadded2);
                System.arraycopy(encryptedPacket2, encryptedPacket2.length-16, iv, 0, 16);
                logger.debug("SSP layer, Step 2, IV is now: " + ByteArrays.bytesToHex(iv));
                txData = new byte[1+encryptedPacket2.length];
                txData[0] = 0x03; // packet type: encrypted control packet
                System.arraycopy(encryptedPacket2, 0, txData, 1, encryptedPacket2.length);
                try {
                    // IN_SESSION is reached before the new key is set, and the step 2 reply above
                    // was already encrypted under the step 1 key.
                    stateMachine.fire(SessionStep.openSessCompleted, sessionState);
                } catch (Exception ee) {
                    throw new CodecException("SSP Error - SSPSetKeyValue shouldn't have been encrypted");
                }
                // If everything went fine, we can now compute the session key
                sessionKey = new byte[16];
                System.arraycopy(randomA, 0, sessionKey, 0, 4);
                System.arraycopy(randomB, 0, sessionKey, 4, 4);
                System.arraycopy(randomA, 12, sessionKey, 8, 4);
                System.arraycopy(randomB, 12, sessionKey, 12, 4);
                logger.debug("SSP layer, Step 2, SessionKey computed");
                break;
            case 0x03: // SSPSetKeyValue
                if ((ProtocolState)sessionState.getLabel() != ProtocolState.IN_SESSION) {
                    throw new CodecException("SSP Error - Inconsistent machine state");
                }
                if (!isEncrypted) {
                    throw new CodecException("SSP Error - SSPSetKeyValue should've been encrypted");
                }
                // Sixteen bytes from offset 3 overwrite the key at once, so the acknowledgement
                // below and every later packet use it. The packet needs at least 19 bytes.
                System.arraycopy(packet, 3, sessionKey, 0, 16);
                logger.debug("SSP layer, SetKeyValue, key updated");
                // The acknowledgement carries only opcode 0x03 and its CRC: 3 bytes padded to one
                // 16-byte block.
                byte[] dataToCrc3 = new byte[1];
                dataToCrc3[0] = 0x03; // SSPSetKeyValue
                byte[] crc3 = computeCrc16(dataToCrc3);
                byte[] packetToEncrypt3 = new byte[dataToCrc3.length+crc3.length];
                System.arraycopy(dataToCrc3, 0, packetToEncrypt3, 0, dataToCrc3.length);
                System.arraycopy(crc3, 0, packetToEncrypt3, dataToCrc3.length, crc3.length);
                byte[] packetToEncryptPadded3 = padToBlock(packetToEncrypt3);
                byte[] encryptedPacket3 = encryptBlocks(packetToEncryptPadded3);
                System.arraycopy(encryptedPacket3, encryptedPacket3.length-16, iv, 0, 16);
                logger.debug("SSP layer, SetKeyValue, IV is now: " + ByteArrays.bytesToHex(iv));
                txData = new byte[1+encryptedPacket3.length];
                txData[0] = 0x03; // packet type: encrypted control packet
                System.arraycopy(encryptedPacket3, 0, txData, 1, encryptedPacket3.length);
                break;
            case 0x04:
                if (isEncrypted) {
                    throw new CodecException("SSP Error - SSPSetKeyValue shouldn't have been encrypted");
                }
                // Opcode 0x04 does not check the session state and gets a fixed unencrypted reply;
                // its type byte 0x01 has only the control bit set.
                txData = new byte[] {0x01, 0x04, 0x01, 0x02};
                break;
            default:
                throw new CodecException("SSP Error - Unknown Control OpCode 0x" + ByteArrays.byteToHex(opCode));
        }
        return txData;
    }
    
    private boolean isEncrypted(byte[] packet) {
        // Returns true when bit 1 of the type byte is clear. processPacket negates the result, so
        // a set bit 1 means the packet arrived encrypted.
        return !((packet[0] & 0b00000010) == 0b00000010);
    }
    
    /**
     * Strips the type byte, passes the rest to transport.processCommand and puts the same type
     * byte at the front of the reply. Encrypted input is accepted only IN_SESSION, and its reply
     * gets a CRC, padding and encryption and updates iv. A plain reply is returned unchanged.
     */
    private byte[] handleDataPacket(byte[] packet, boolean wasEncrypted) {
        byte[] encryptedResponseData;
        if (wasEncrypted) {
            if (sessionState.getLabel() != ProtocolState.IN_SESSION) {
                throw new CodecException("SSP Error - Encrypted data received without a session in progress");
            }
            byte dataPktType = packet[0];
            byte[] packetData2 = new byte[packet.length-1];
            System.arraycopy(packet, 1, packetData2, 0, packet.length-1);
            byte[] resp2 = transport.processCommand(packetData2, true);
            byte[] dataToEncrypt = new byte[resp2.length+2]; // resp data + crc16
            System.arraycopy(resp2, 0, dataToEncrypt, 0, resp2.length);
            // The CRC covers the response without the type byte, which matches what isValidCrc
            // checks on incoming packets.
            byte[] crc16 = computeCrc16(resp2);
            System.arraycopy(crc16, 0, dataToEncrypt, resp2.length, crc16.length);
            dataToEncrypt = padToBlock(dataToEncrypt);
            byte[] encrypted = encryptBlocks(dataToEncrypt);
            System.arraycopy(encrypted, encrypted.length-16, iv, 0, 16);
            logger.debug("SSP layer, encrypted data processing, IV is now: " + ByteArrays.bytesToHex(iv));
            encryptedResponseData = new byte[1+encrypted.length];
            encryptedResponseData[0] = dataPktType;
            System.arraycopy(encrypted, 0, encryptedResponseData, 1, encrypted.length);
        } else {
            byte dataPktType2 = packet[0];
            byte[] packetData = new byte[packet.length-1];
            System.arraycopy(packet, 1, packetData, 0, packet.length-1);
            byte[] resp = transport.processCommand(packetData, false);
            encryptedResponseData = new byte[1+resp.length];
            encryptedResponseData[0] = dataPktType2;
            System.arraycopy(resp, 0, encryptedResponseData, 1, resp.length);
            
        }
        return encryptedResponseData;
    }
    
    /* Helpers */
    
    private byte[] decryptPacket(byte[] packet) {
        // The type byte stays in clear. Everything after it is decrypted with the current iv and
        // placed behind it, so the result has the input's length.
        byte[] packetData = new byte[packet.length-1];
        System.arraycopy(packet, 1, packetData, 0, packet.length-1);
        byte[] decryptedData = null;
        byte[] decryptedPacket = null;
        try {
            decryptedData = decryptBlocks(packetData);
            decryptedPacket = new byte[packet.length];
            decryptedPacket[0] = packet[0];
            System.arraycopy(decryptedData, 0, decryptedPacket, 1, decryptedData.length);
        } catch(Exception e) {
            throw new CodecException("SSP Error - Cannot decrypt package");
        }
        // Update iv before returning
        System.arraycopy(packet, packet.length-16, iv, 0, 16);
        return decryptedPacket;
    }
    
    /**
     * Appends 0x80 and then zeros up to the next multiple of 16, and a length already on a
     * boundary gets a whole extra block. For example, 19 bytes become 32 with 0x80 at index 19, 3
     * bytes become 16, and 16 bytes become 32 with 0x80 at index 16.
     */
    private byte[] padToBlock(byte[] data) {
        if (data.length % 16 != 0) {
            int newlen = data.length + (16 - (data.length % 16));
            byte[] rdata = new byte[newlen];
            Arrays.fill(rdata, (byte)0x00);
            System.arraycopy(data, 0, rdata, 0, data.length);
            rdata[data.length] = (byte)0x80;
            return rdata;
        }
        byte[] padBlock = new byte[16];
        Arrays.fill(padBlock, (byte)0x00);
        padBlock[0] = (byte)0x80;
        return ByteArrays.concat(data, padBlock);
    }
    
    /**
     * Drops the trailing 2-byte CRC.
     */
    private byte[] stripCrc(byte[] data) {
        byte[] resp = new byte[data.length-2];
        System.arraycopy(data, 0, resp, 0, data.length-2);
        return resp;
    }
    
    /**
     * Undoes padToBlock by skipping trailing zero bytes and then one 0x80 if present. Example: 20
     * bytes with 0x80 at index 7 and zeros after it give the first 7 bytes.
     */
    private byte[] removePadding(byte[] data) {
        int pos = data.length-1;
        while (pos >= 0 && data[pos] == 0x00) {
            pos--;
        }
        if (data[pos] == (byte)0x80) {
            pos--;
        }
        pos++;
        return Arrays.copyOf(data, pos);
    }
    
    private boolean isValidCrc(byte[] packet) {
        // Expects a type byte, then content, then a 2-byte CRC. The CRC is recomputed over the
        // content alone and compared byte by byte.
        byte[] receivedCrc = new byte[2];
        System.arraycopy(packet, packet.length-2, receivedCrc, 0, 2);
        logger.debug("SSP layer, isValidCRC - receivedCRC': " + ByteArrays.bytesToHex(receivedCrc));
        byte[] receivedContent = new byte[packet.length-3];
        System.arraycopy(packet, 1, receivedContent, 0, packet.length-3); // exclude packet type
        logger.debug("SSP layer, isValidCRC - receivedContent length: " + receivedContent.length);
        byte[] computedCrc = computeCrc16(receivedContent);
        logger.debug("SSP layer, isValidCRC - calculatedCRC': " + ByteArrays.bytesToHex(computedCrc));
        for (int i = 0; i < 2; i++) {
            if (receivedCrc[i] != computedCrc[i]) {
                return false;
            }
        }
        return true;
    }
    
    private byte[] computeCrc16(byte[] data)
    {
        // CRC-16 with initial value 0x6363, processed one byte at a time and returned low byte
        // first. For empty data the loop does nothing, and the result is 0x63, 0x63.
        int crc = 0x6363;
        int l_byte; 
        int i; 

        for (i = 0; i < data.length; i++) { 
            l_byte = data[i];

            // Masking with 0xFF after the XOR discards the sign extension of negative bytes.
            l_byte = (crc ^ l_byte) & 0xFF;
            l_byte  = (l_byte ^ (l_byte << 4)) & 0xFF;    
            crc = ((crc >> 8) ^ (l_byte << 8) ^ (l_byte << 3) ^ (l_byte >> 4)) & 0xFFFF;
        }
        byte[] crcBuffer = new byte[2];
        crcBuffer[0] = (byte)(crc & 0xFF);
        crcBuffer[1] = (byte)((crc >> 8) & 0xFF);
        return crcBuffer;
    }
    
    /**
     * AES-CBC with no cipher padding, so data must already be a multiple of 16 bytes, which
     * padToBlock ensures when sending. Any cipher error becomes a CodecException.
     */
    private byte[] decryptBlocks(byte[] data) {
        try {
            byte[] plain = AesCipher.decrypt(data, sessionKey, iv, AesCipher.BlockMode.CBC, AesCipher.Padding.NoPadding);
            return plain;
        } catch (Exception ex) {
            throw new CodecException("SSP Error - decrypt error");
        }
    }
    /**
     * Callers copy the last output block into iv afterwards.
     */
    private byte[] encryptBlocks(byte[] data) {
        try {
            byte[] encrypted = AesCipher.encrypt(data, sessionKey, iv, AesCipher.BlockMode.CBC, AesCipher.Padding.NoPadding);
            return encrypted;
        } catch (Exception ex) {
            throw new CodecException("SSP Error - encrypt error");
        }
    }
    
    /**
     * Rejects packets under 2 bytes. Encrypted packets are decrypted, unpadded, CRC-checked and
     * stripped of their CRC, so both handlers see only the type byte and payload. Bit 0 of the
     * type byte then picks the control or data path.
     */
    public byte[] processPacket(byte[] packet) {
        logger.debug("SSP layer, treating packet: " + ByteArrays.bytesToHex(packet));
        if (packet.length < 2) {
            throw new CodecException("SSP Error - Invalid SSP packet size");
        }
        boolean wasEncrypted = !isEncrypted(packet);
        if (wasEncrypted) {
            byte[] dataPacket = decryptPacket(packet);
            dataPacket = removePadding(dataPacket);
            if (!isValidCrc(dataPacket)) {
                throw new CodecException("SSP Error - Invalid CRC");
            }
            packet = stripCrc(dataPacket);
        }
        byte[] resp;
        if (isControlPacket(packet)) {
            resp = handleControlPacket(packet, wasEncrypted);
        } else {
            resp = handleDataPacket(packet, wasEncrypted);
        }
        logger.debug("SSP layer, responding packet: " + ByteArrays.bytesToHex(resp));
        return resp;
    }
    
    /* Inner state machine classes */
    
    private enum ProtocolState implements Named {
        /**
         * Only AUTH_STEP_1 accepts step 2, and only IN_SESSION accepts SetKeyValue and encrypted
         * data.
         */
        READY, AUTH_STEP_1, IN_SESSION;
    }
    
    private enum SessionStep implements Payload {
        /**
         * Events that handleControlPacket fires to move between these states.
         */
        openSessStep1, openSessCompleted, openSessError;
    }
    
    /**
     * The object attached to the state machine; its label is read as the current ProtocolState.
     */
    private class SessionState extends Message {
    }
}
