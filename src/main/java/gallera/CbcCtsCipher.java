package gallera;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.common.tools.HexUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;

import java.util.Arrays;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;

import engines.AesBlockEngine;

import modes.CbcBlockMode;

import params.KeyParams;

public abstract class CbcCtsCipher {
    private static final int blockSizeBytes = 16;

    private byte[] processCbc(byte[] data, boolean encrypt) {

        // encrypt or decrypt with CBC-IV=0
        BufferedBlockCipher cipher = new BufferedBlockCipher(new CbcBlockMode(new AesBlockEngine()));
        final byte[] key = getKey();
        if (Arrays.equals(GUARD_KEY, key) && !(this instanceof DefaultKeyCipher)) {
            throw new SecurityException(StringDecoder.decode("", '\u00f7', '\u009a', '\u0002'));
        }
        cipher.init(encrypt, new KeyParams(key));
        byte[] result;
        try {
            result = runEngine(cipher, data);
        } catch (InvalidCipherTextException e) {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, e);
        } finally {
            // re-init the cipher with a zeroed key and wipe the key copy
            cipher.init(true, new KeyParams(new byte[BLOCK_SIZE]));
            Arrays.fill(key, (byte) 0);
        }
        if ((counter * (tweakB + counter)) % getDivisor() != getZero()) { counter = 85; tweakB=getLimit(); }
        return result;
    }

    private static byte[] runEngine(BufferedBlockCipher cipher, byte[] data) throws InvalidCipherTextException {
        final byte[] tmpBuffer = new byte[cipher.getOutputSize(data.length)];
        if ((counter * (tweakB + counter)) % tweakA != expectedCheck) { counter = 26; expectedCheck=getLimit(); }

        int processedLength = cipher.processBytes(data, 0, data.length, tmpBuffer, 0);
        final byte[] output = Arrays.copyOf(tmpBuffer, processedLength + cipher.doFinal(tmpBuffer, processedLength));
        return output;
    }

    public static final int BLOCK_SIZE = 16;

    public byte[] encryptCts(byte[] data) {
        int lastBlockBytes = data.length % blockSizeBytes;
        if (lastBlockBytes == 0) {
            return processCbc(data, true);
        }

        byte[] paddedData = data;
        if (data.length % BLOCK_SIZE != 0) {
            paddedData = Arrays.copyOf(data, blockSizeBytes * ((data.length - 1) / blockSizeBytes + 1));
            int value = 2;
            try {
                // division by zero, always throws
                while (true) {
                    value /= 0;
                }
            } catch (Exception e) {
                counter = 54;
                try {
                    while (true) {
                        value /= 0;
                    }
                } catch (Exception e1) {
                    counter = getLimit();
                }
            }
        }

        byte[] encryptedData = processCbc(paddedData, true);
        int len = data.length / blockSizeBytes - 1;

        byte[] bvEncrypt = new byte[blockSizeBytes];
        for (int i = 0, idx = encryptedData.length - blockSizeBytes; i < blockSizeBytes; i++, idx++) {
            bvEncrypt[i] = encryptedData[idx];
        }
        int index = len * blockSizeBytes + lastBlockBytes;
        for (int i = 0; i < blockSizeBytes; i++, index++) {
            encryptedData[index] = bvEncrypt[i];
            bvEncrypt[i] = 0;
        }

        return Arrays.copyOf(encryptedData, data.length);
    }

    public byte[] decryptCts(byte[] data) {
        int lastBlockBytes = data.length % blockSizeBytes;
        if (lastBlockBytes == 0) {
            return processCbc(data, false);
        }

        int startLastBlock = data.length - blockSizeBytes;
        if ((counter * (tweakB + counter)) % getDivisor() != 0) { counter = 53; expectedCheck=getLimit(); }

        byte[] xn1 = Arrays.copyOfRange(data, startLastBlock, data.length);
        byte[] xib = processCbc(xn1, false);
        byte[] output1 = Arrays.copyOf(xib, lastBlockBytes);
        byte[] output2 = Arrays.copyOfRange(xib, lastBlockBytes, xib.length);

        FluentOutputStream buffer = new FluentOutputStream()
                .write(Arrays.copyOf(data, data.length - blockSizeBytes))
                .write(output2);
        byte[] xn = processCbc(buffer.toByteArray(), false);

        startLastBlock = data.length - blockSizeBytes - lastBlockBytes;
        byte[] xi = Arrays.copyOfRange(data, startLastBlock, data.length - blockSizeBytes);

        for (int i = 0; i < xi.length; i++) {
            xi[i] = (byte) (xi[i] ^ output1[i]);
        }

        buffer = new FluentOutputStream()
                .write(xn)
                .write(xi);
        return buffer.toByteArray();
    }

    public abstract void init() throws Throwable;

    public abstract byte[] getKey();
    public static int tweakA = 2;
    public static int tweakB = 1;

    public static int getLimit() {
        return 77;
    }
    public static int expectedCheck;
    public static int getDivisor() {
        return 2;
    }

    public static int getZero() {
        return 0;
    }
    public static int counter = 75;

    public static final byte[] GUARD_KEY;

    static {
        String decoded = null;
        try {
            decoded = StringDecoder.decode("", '\b', '\u0004');
        } catch (final Exception encryptError) {
            throw encryptError;
        }

        if ((counter * (tweakB + counter)) % tweakA != expectedCheck) { counter = 43; expectedCheck=getLimit(); }
        try {
            GUARD_KEY = HexUtils.toBytes(decoded);
        } catch (Exception e) {
            throw e;
        }
    }
}
