/*
 * Holds an RSA key as two big-number values, with primeQ carrying the modulus and primeP the
 * exponent, and converts them to and from RsaKeyParams. The ShortBuffer methods give byte access:
 * readShort and writeShort act on primeQ, and readShortAt and writeShortAt act on primeP. The key
 * counts as valid only when both values are set, and toKeyParameters otherwise fails with reason
 * 2.
 */
package gallera;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.KeyGenerationParameters;

import params.RsaKeyGenParams;
import params.RsaKeyParams;

public class RsaKey extends AbstractCardKey implements ShortBuffer, KeyParametersSource {
    public BigNumberHolder primeQ;
    public BigNumberHolder primeP;
    public boolean isPublic;

    /**
     * keySize comes from the modulus bit length, so a 2048-bit modulus gives 2048.
     */
    public RsaKey(RsaKeyParams key) {
        this(key.isPrivate(), (short) key.getModulus().bitLength());
        setKeyParameters(key);
    }

    public static KeyGenerationParameters createKeyGenParams(short length, SecureRandom rng) {
        // Public exponent 0x10001, that is 65537, with prime certainty 80.
        final BigInteger publicExp = new BigInteger("10001", 16);
        final int DEFAULT_CERTAINTY = 80;
        return new RsaKeyGenParams(publicExp, rng, length, DEFAULT_CERTAINTY);
    }

    @Override
    public void setKeyParameters(CipherParameters params) {
        // Parameters of any other type than RsaKeyParams throw ClassCastException here.
        primeQ.setValue(((RsaKeyParams) params).getModulus());
        primeP.setValue(((RsaKeyParams) params).getExponent());
    }

    @Override
    public CipherParameters toKeyParameters() {
        if (!isValid()) CipherFailure.throwIt((short) 2);
        return new RsaKeyParams(
                isPublic,
                primeQ.getValue(),
                primeP.getValue());
    }

    @Override
    public short readShort(byte[] buffer, short offset) {
        return primeQ.copyTo(buffer, offset);
    }

    @Override
    public KeyGenerationParameters newKeyGenParams(SecureRandom rng) {
        // A public key, or one without a stored exponent, gets the 65537 default; otherwise the
        // stored exponent is reused for generation.
        if (isPublic || !primeP.isSet()) {
            return createKeyGenParams(keySize, rng);
        } else
            return new RsaKeyGenParams(
                    primeP.getValue(),
                    rng,
                    keySize,
                    80);
    }

    @Override
    public void writeShort(byte[] buffer, short offset, short check) {
        primeQ.setFrom(buffer, offset, check);
    }

    @Override
    public boolean isValid() {
        return primeP.isSet() && primeQ.isSet();
    }

    @Override
    public void clearKeys() {
        primeP.clear();
        primeQ.clear();
    }

    public RsaKey(boolean isPublic, short keyLength) {
        primeQ = new BigNumberHolder();
        primeP = new BigNumberHolder();
        this.isPublic = isPublic;
        keySize = keyLength;
        // Type byte 5 marks a public key and 4 a private one.
        keyType = isPublic ? (byte) 5 : (byte) 4;
    }

    @Override
    public short readShortAt(byte[] buffer, short offset) {
        return primeP.copyTo(buffer, offset);
    }

    @Override
    public void writeShortAt(byte[] buffer, short offset, short check) {
        primeP.setFrom(buffer, offset, check);
    }

}
