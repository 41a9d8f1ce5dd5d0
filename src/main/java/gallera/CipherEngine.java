/*
 * Builds a buffered block cipher for a card key according to the mode byte given at construction,
 * then runs data through it. Both processData and init rebuild the engine through setupEngine, so
 * each call discards the previous engine and its state. doFinal and doFinalWithTail refuse to run
 * until one of them has set initialized. Failures go through CipherFailure with a short reason
 * code.
 */
package gallera;

import org.bouncycastle.crypto.BufferedBlockCipher;

import modes.CbcBlockMode;

import paddings.Iso9797M1Padding;
import paddings.Iso9797M2Padding;
import paddings.PaddedBlockCipher;
import paddings.Pkcs5Padding;

import params.IvParams;

public class CipherEngine extends CardCipher {
    public byte mode;
    public boolean initialized;
    public BufferedBlockCipher engine;

    public CipherEngine(byte algo) {
        mode = algo;
    }

    /**
     * Rejects a null or invalid key with reason 2 and a non-symmetric key with reason 1 before
     * choosing the wrapper. Modes 1, 13 and 2–4 chain the key's engine through CbcBlockMode, while
     * modes 5–8 use it directly. Modes 2–4 and 6–8 add ISO 9797 method 1, ISO 9797 method 2 or
     * PKCS5 padding.
     */
    private void setupEngine(final CardKey key) {
        if (key == null)
            CipherFailure.throwIt((short) 2);
        if (!key.isValid()) CipherFailure.throwIt((short) 2);
        if (!(key instanceof SymmetricCardKey)) {
            CipherFailure.throwIt((short) 1);
        }
        SymmetricCardKey k = (SymmetricCardKey) key;
        switch (mode) {
            case 13:
                engine = new BufferedBlockCipher(new CbcBlockMode(k.createEngine()));
                break;
            case 14:
                // the engine is built, but this mode is then rejected
                engine = new BufferedBlockCipher(k.createEngine());
                CipherFailure.throwIt((short) 3);
                return;
            case 1:
                engine = new BufferedBlockCipher(new CbcBlockMode(k.createEngine()));
                break;
            case 2:
                engine = new PaddedBlockCipher(new CbcBlockMode(k.createEngine()), new Iso9797M1Padding());
                break;
            case 3:
                engine = new PaddedBlockCipher(new CbcBlockMode(k.createEngine()), new Iso9797M2Padding());
                break;
            case 4:
                engine = new PaddedBlockCipher(new CbcBlockMode(k.createEngine()), new Pkcs5Padding());
                break;
            case 5:
                engine = new BufferedBlockCipher(k.createEngine());
                break;
            case 6:
                engine = new PaddedBlockCipher(k.createEngine(), new Iso9797M1Padding());
                break;
            case 7:
                engine = new PaddedBlockCipher(k.createEngine(), new Iso9797M2Padding());
                break;
            case 8:
                engine = new PaddedBlockCipher(k.createEngine(), new Pkcs5Padding());
                break;
            // Any other mode, such as 0, is rejected with reason 3 and leaves engine unassigned.
            default:
                CipherFailure.throwIt((short) 3);
                return;
        }
    }

    @Override
    public byte getMode() {
        return mode;
    }

    @Override
    public void processData(CardKey key, byte direction, byte[] input, short inputOffset, short inputLength) {
        // Here inputLength is the IV length. Modes 1–4 accept only 8 bytes, so a 16-byte IV is
        // rejected with reason 1. Modes 5–8 take no IV and are rejected with reason 1. Every other
        // mode skips the check.
        switch (mode) {
            case 1:
            case 2:
            case 3:
            case 4:
                // the chained modes take an 8-byte IV
                if (inputLength != 8) CipherFailure.throwIt((short) 1);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                CipherFailure.throwIt((short) 1);
                break;
            default:
                break;
        }
        setupEngine(key);

        final byte[] iv = CardSystem.makeTransientByteArray(inputLength, (byte) 1);
        ByteReader
                .arrayCopy(input, inputOffset, iv, (short) 0, inputLength);
        // The cast relies on setupEngine having rejected non-symmetric keys. Direction 2 selects
        // encryption and any other value selects decryption.
        engine.init(direction == 2, new IvParams(((SymmetricCardKey) key).toKeyParameters(), iv));
        initialized = true;
    }

    @Override
    public short doFinal(byte[] input, short inputOffset, short inputLength, byte[] output, short outputOffset) {
        if (!initialized) CipherFailure.throwIt((short) 4);
        // Returns only what processBytes emits, so a partial block stays buffered in the engine;
        // the count is truncated to a short.
        short len = (short) engine.processBytes(input, inputOffset, inputLength, output, outputOffset);
        return len;
    }

    @Override
    public short doFinalWithTail(byte[] input, short inputOffset, short inputLength, byte[] output, short outputOffset) {
        if (!initialized) CipherFailure.throwIt((short) 4);
        short len = (short) engine.processBytes(input, inputOffset, inputLength, output, outputOffset);
        try {
            // The tail is written right after the bytes already produced. Any failure there, such
            // as bad padding on decryption, becomes reason 5.
            len += engine.doFinal(output, outputOffset + len);
        } catch (Exception e) {
            CipherFailure.throwIt((short) 5);
            return -1;
        }
        return len;
    }

    @Override
    public void init(CardKey key, byte direction) {
        setupEngine(key);
        engine.init(direction == 2, ((SymmetricCardKey) key).toKeyParameters());
        initialized = true;
    }

}
