/*
 * Builds the byte packet that carries an access card's data, choosing the form by the card's
 * CARD_ENCODING_TYPE field. For a nonzero type, deriveKeys makes a key pair and a shared key from
 * the firmware key. The card fields are then packed as length-prefixed blocks, AES-CBC encrypted
 * under the first 16 shared-key bytes, and the app public key is put in front. For type zero, the
 * hex card data is XORed with an OTP code keyed by the destination address. buildEncryptedCardData
 * follows the encrypted path without the OTP block, and both builders return null on any
 * exception.
 */
package mitavik.crypto;

import app.device.AcCard;

import java.util.Arrays;
import java.util.HashMap;

public class CardPacketBuilder {
    /**
     * Filled lazily by getInstance; the constructor stays public, so other instances can still be
     * created directly.
     */
    public static CardPacketBuilder instance;
    public static String tag = "j";
    /**
     * Runs one shared-key computation on new 40- and 21-byte arrays and ignores the result; no
     * fields are set.
     */
    public CardPacketBuilder() {
        byte[] seed = new byte[40];
        byte[] nonce = new byte[21];
        RsaAesCipher.generateSharedKey2(seed, nonce);
    }

    public static CardPacketBuilder getInstance(){
        if(instance == null)
            instance = new CardPacketBuilder();
        return  instance;
    }

    /**
     * Returns null when firmwareKey is null; otherwise it returns the map from generateEccKeys,
     * holding "publicKey" and "privateKey", with a "sharedKey" entry added that is computed from
     * the firmware key and that private key.
     */
    public final HashMap deriveKeys(byte[] firmwareKey) {
        HashMap mData = null;
        if(firmwareKey != null){
            mData = RsaAesCipher.generateEccKeys();
            byte[] appPub = (byte[])mData.get("publicKey");
            byte[] appPriv = (byte[])mData.get("privateKey");
            mData.put("sharedKey", RsaAesCipher.generateSharedKey2(firmwareKey,appPriv));
            FileLogger.logInfo(tag, "getEncryptKey : firmwareKey: " + ByteUtil.toHex(firmwareKey));
        }
        return mData;
    }

    public byte[]  buildCardPacket(AcCard accessCard, long time, byte[] firmwareKey, byte[] destAddr){
        try {
            // Parsed first, so a missing or non-numeric type throws NumberFormatException, which
            // the catch below turns into a null return.
            int encType = Integer.parseInt(accessCard.getField("CARD_ENCODING_TYPE"));
            // A null firmwareKey gives a null map here, so the next lookup throws and the method
            // returns null.
            HashMap mData = deriveKeys(firmwareKey);
            byte[] sharedKey = (byte[]) mData.get("sharedKey");
            byte[] sendingPubKey = (byte[]) mData.get("publicKey");
            // Only the first 16 bytes of the shared key are used, and they serve as both the AES
            // key and the IV.
            byte[] aesKey = Arrays.copyOfRange(sharedKey, 0, 16);
            byte[] encrypted;
            if(encType != 0) {
                byte[] cardEncType = ByteUtil.intToBytes(Integer.parseInt(accessCard.getField("CARD_ENCODING_TYPE")));
                byte[] encTypeLen = ByteUtil.intToBytes(cardEncType.length);
                byte[] encType2 = ByteUtil.intToBytes (Integer.parseInt(accessCard.getField("CARD_ENCODING_TYPE")));
                // Length prefix for the bit-count block, taken from the digit count of the string:
                // "26" has 2 characters, so 2 / 256 + 1 = 1.
                byte[] encBitLen = ByteUtil.intToBytes((accessCard.getField("CARD_DATA_BIT").length() / 256) + 1);
                // Bit count becomes whole bytes by integer division: 26 / 8 = 3, and a trailing
                // partial byte is dropped.
                byte[] encBit = ByteUtil.intToBytes(Integer.parseInt(accessCard.getField("CARD_DATA_BIT")) / 8);
                // The fields are joined with no separators and then encoded with the platform
                // default charset.
                String info = accessCard.getField("CARD_DATA") +
                        accessCard.getField("START_DATE_EPOCH") +
                        accessCard.getField("END_DATE_EPOCH") +
                        accessCard.getField("REFRESH") +
                        accessCard.getField("CARD_DATA_BIT") +
                        accessCard.getField("CARD_ENCODING_TYPE") +
                        accessCard.getField("FORMAT_CODE");
                byte[] dataInfo = info.getBytes();
                byte[] dataInfoLen = ByteUtil.intToBytes(dataInfo.length);
                byte[] signature = accessCard.getSignatureBytes();
                byte[] signatureLen = ByteUtil.intToBytes(signature.length);
                // OTP is keyed by the AES key and the given time, cast to int, and written
                // big-endian; padToWord runs before its length is taken.
                byte[] otpCodeTmp = ByteUtil.intToBytesBE((int) OtpProvider.getInstance().getOtpData(aesKey, time));
                byte[] otpCode = ByteUtil.padToWord(otpCodeTmp);
                byte[] otpCodeLen = ByteUtil.intToBytes(otpCode.length);
                // Five prefix/value pairs in fixed order: type, bit count, info string, signature
                // and OTP.
                byte[] buffer = ByteUtil.concatBytes(encTypeLen, encType2, encBitLen, encBit, dataInfoLen, dataInfo, signatureLen, signature, otpCodeLen, otpCode);
                encrypted = RsaAesCipher.encryptAesCbc(buffer, aesKey, aesKey);
                byte[] pckt = ByteUtil.concatBytes(sendingPubKey, encrypted);
                // Only logs; the packet is returned whatever the first byte holds.
                if (buffer[0] != 1) {
                    FileLogger.logSilently(tag,"Invalid read data");
                }
                FileLogger.logSilently(tag+"20201209@","Encrypted Card !! card encrypt flow action");
                FileLogger.logInfo(tag, "cardPacket Build : " + buffer.length + " bytes");
                return pckt;
            }else{
                byte[] card = ByteUtil.hexToBytes(accessCard.getField("CARD_DATA"));
                FileLogger.logSilently(tag+"20201209@","card : " + card.length + " bytes" +
                        ", PacketBuilder time : "+time+", serial : "+ByteUtil.toHex(destAddr));
                // destAddr is copied into the front of a 16-byte array and the rest stays zero; a
                // destAddr longer than 16 bytes throws, and the method returns null.
                byte[] extendedSerial = new byte[16];
                for (int i = 0; i < destAddr.length; i++) {
                    extendedSerial[i] = destAddr[i];
                }
                byte[] otpCodeTmp = ByteUtil.intToBytesBE((int) OtpProvider.getInstance().getOtpData(extendedSerial, time));
                byte[] otpCode = ByteUtil.padToWord(otpCodeTmp);
                byte[] cardCode = new byte[card.length];
                // Written as the packet's first byte; it is always 0 on this path.
                byte recordType = 00;
                // cardCode Generation
                int j = 0;
                // XOR with the OTP code repeated as a key stream: with a 4-byte otpCode and 6 card
                // bytes, bytes 0-3 use otpCode[0..3] and bytes 4-5 wrap to otpCode[0..1].
                for(int i=0;i<card.length;i++){
                    byte cp = card[i];
                    cardCode[i] = (byte) (otpCode[j] ^ cp);
                    j = j + 1;
                    if(j==otpCode.length)
                        j = 0;
                }
                // Packet is 1 + otpCode.length + card.length bytes: the record type, the OTP in
                // clear, then the XORed card bytes.
                byte[] pckt = ByteUtil.concatBytes(new byte[]{recordType},otpCode,cardCode);
                return pckt;
            }
        }catch (Exception e){
            FileLogger.logError(tag, "cardPacket Build failure : " + e.getMessage());
        }
        return null;
    }
    /**
     * Same key derivation and blocks as the encrypted path of buildCardPacket, but it takes no
     * time input and adds no OTP pair.
     */
    public byte[] buildEncryptedCardData(AcCard accessCard, byte[] firmwareKey){
        try{
            HashMap mData = deriveKeys(firmwareKey);
            byte[] sharedKey = (byte[])mData.get("sharedKey");
            byte[] sendingPubKey = (byte[])mData.get("publicKey");
            FileLogger.logInfo(tag,"app pubkey : "+ ByteUtil.toHex(sendingPubKey));
            byte[] aesKey = Arrays.copyOfRange(sharedKey,0,16);

            byte[] cardEncType = ByteUtil.intToBytes(Integer.parseInt(accessCard.getField("CARD_ENCODING_TYPE")));
            byte[] encTypeLen = ByteUtil.intToBytes(cardEncType.length);
            byte[] encType = ByteUtil.intToBytes (Integer.parseInt(accessCard.getField("CARD_ENCODING_TYPE")));
            byte[] encBitLen = ByteUtil.intToBytes((accessCard.getField("CARD_DATA_BIT").length() / 256) + 1);
            byte[] encBit = ByteUtil.intToBytes(Integer.parseInt(accessCard.getField("CARD_DATA_BIT")) / 8);

            String info = accessCard.getField("CARD_DATA") +
                    accessCard.getField("START_DATE_EPOCH") +
                    accessCard.getField("END_DATE_EPOCH") +
                    accessCard.getField("REFRESH") +
                    accessCard.getField("CARD_DATA_BIT") +
                    accessCard.getField("CARD_ENCODING_TYPE") +
                    accessCard.getField("FORMAT_CODE");
            byte[] dataInfo = info.getBytes();
            byte[] dataInfoLen = ByteUtil.intToBytes(dataInfo.length);
            byte[] signature = accessCard.getSignatureBytes();
            byte[] signatureLen = ByteUtil.intToBytes(signature.length);
            byte[] buffer = ByteUtil.concatBytes(encTypeLen,encType,encBitLen,encBit,dataInfoLen,dataInfo,signatureLen,signature);
            byte[] encrypted = RsaAesCipher.encryptAesCbc(buffer, aesKey,aesKey);
            FileLogger.logInfo(tag, "enc data: " + ByteUtil.toHex(encrypted));
            byte[] pckt = ByteUtil.concatBytes(sendingPubKey, encrypted);
            // Logged only; the packet is returned anyway.
            if(buffer[0] != 1){
                FileLogger.logSilently(tag,"Invalid read data");
            }
            return pckt;
        }catch (Exception e){
            FileLogger.logError(tag, "cardPacket Build failure : " + e.getMessage());
        }
        return null;
    }


}
