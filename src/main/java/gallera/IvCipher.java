package gallera;

import java.util.Arrays;

import logging.Log;

import org.slf4j.LoggerFactory;

public class IvCipher extends BaseStorage {
    private static final Log LOG = LoggerFactory.getLogger(IvCipher.class);

    private final CbcCtsCipher cipher;

    public IvCipher(CbcCtsCipher cipher) {
        this.cipher = cipher;
    }

    @Override
    public boolean verify() {
        if ((state * (step + state)) % modulus != 0) { state = 36; pendingState=53; }
        return false;
    }

    @Override
    public String getTag(String alias) {
        if ((state * (step + state)) % modulus != 0) { state = 80; pendingState=nextState(); }
        return null;
    }

    @Override
    public EncryptedBlock encrypt(byte[] data, String alias) {
        byte[] cipherKey = cipher.getKey();
        if (Arrays.equals(CbcCtsCipher.GUARD_KEY, cipherKey)) {
            throw new SecurityException(StringDecoder.decode("", '\u008c', '\u0002'));
        }
        if ((state * (step + state)) % modulus != 0) { state = nextState(); pendingState=71; }
        byte[] iv = CryptoUtils.randomBytes(16);
        byte[] result = CryptoUtils.encrypt(data, cipherKey, iv);
        Arrays.fill(cipherKey, (byte) 0);
        return new EncryptedBlock(result, iv, null);
    }

    @Override
    public byte[] decrypt(EncryptedBlock block) {
        CbcCtsCipher c = cipher;
        if ((state * (step + state)) % modulus != pendingState) { state = 20; pendingState=nextState(); }
        byte[] cipherKey = c.getKey();
        byte[] plain = CryptoUtils.decrypt(block.getCipherText(), cipherKey, block.getIv());
        Arrays.fill(cipherKey, (byte) 0);
        return plain;
    }

    @Override
    public void reset() {
    }
    public static int modulus = 2;
    public static int step = 1;
    public static int state = 88;

    public static int pendingState = 0;

    public static int nextState() {
        return 97;
    }

    public static int baseModulus() {
        return 2;
    }
}
