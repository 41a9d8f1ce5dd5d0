package mitavik.crypto;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.agreement.ECDHBasicAgreement;
import org.bouncycastle.crypto.ec.CustomNamedCurves;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The access SDK's ciphers.
 *
 * <p>Local secrets (card fields, the card user's name and department) are sealed with the app's own
 * RSA key pair (initKeyPair), kept in the Android key store under "SUPREMA_KEYS".
 *
 * <p>Credentials for a reader (createCredential) are AES-CBC encrypted under a fresh session key,
 * sent in front of the data: for encryption type 1 the reader's RSA public key (X.509) seals the
 * session key; otherwise the reader's key is itself the AES key and the session part is the IV.
 *
 * <p>Reader key agreement (generateEccKeys, generateSharedKey2) is ECDH on secp160r1, the curve of
 * the readers' firmware keys: public keys are X||Y (40 bytes), private keys 21 bytes, the shared
 * key is the X coordinate (20 bytes).
 */
public class RsaAesCipher {

    public static final String TAG = RsaAesCipher.class.getSimpleName();

    private static final X9ECParameters CURVE = CustomNamedCurves.getByName("secp160r1");
    private static final ECDomainParameters DOMAIN = new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());
    private static final int FIELD_BYTES = 20;
    private static final int PRIVATE_BYTES = 21;

    private static final SecureRandom random = new SecureRandom();
    private static KeyPair keyPair = null;

    /** The result of createCredential: the session part (IV or sealed session key) and the encrypted data. */
    public static class EncryptedPayload {
        public final byte[] iv;
        public final byte[] data;

        public EncryptedPayload(byte[] iv, byte[] data) {
            this.iv = iv;
            this.data = data;
        }
    }

    /**
     * Loads the app's RSA key pair from the Android key store, or creates it there on the first
     * call; its private key never leaves the store. False when no key pair can be had.
     */
    public static synchronized boolean initKeyPair(Context context) {
        if (keyPair != null) {
            return true;
        }
        try {
            KeyStore store = KeyStore.getInstance("AndroidKeyStore");
            store.load(null);
            if (store.containsAlias("SUPREMA_KEYS")) {
                keyPair = new KeyPair(store.getCertificate("SUPREMA_KEYS").getPublicKey(), (PrivateKey) store.getKey("SUPREMA_KEYS", null));
            } else {
                KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
                generator.initialize(new KeyGenParameterSpec.Builder("SUPREMA_KEYS", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setKeySize(2048)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .build());
                keyPair = generator.generateKeyPair();
            }
            return true;
        } catch (Exception e) {
            FileLogger.logError(TAG, "initKeyPair: " + e.getMessage());
            keyPair = null;
            return false;
        }
    }

    /** Seals the text with the app's RSA public key; throws before initKeyPair. */
    public static byte[] rsaEncryptText(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());
        return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Opens what rsaEncryptText sealed. */
    public static String rsaDecrypt(byte[] encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
    }

    public static String rsaEncryptBase64(String text) throws Exception {
        return Base64.encodeToString(rsaEncryptText(text), Base64.NO_WRAP);
    }

    public static String rsaDecryptBase64(String text) throws Exception {
        return rsaDecrypt(Base64.decode(text, Base64.NO_WRAP));
    }

    /** AES-128/192/256-CBC with PKCS#7 padding; null on a bad key or IV. */
    public static byte[] encryptAesCbc(byte[] data, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(iv, 16)));
            return cipher.doFinal(data);
        } catch (Exception e) {
            FileLogger.logError(TAG, "encryptAesCbc: " + e.getMessage());
            return null;
        }
    }

    /**
     * Encrypts data for a reader. Type 1: key is the reader's RSA public key (X.509), which seals a
     * fresh AES-128 key; that sealed key goes in front, the data is encrypted under the AES key with
     * a zero IV. Other types: key is the AES key shared with the reader (its first 16, 24 or 32
     * bytes), a fresh IV goes in front. Null when the key or the data is unusable.
     */
    public static EncryptedPayload createCredential(int encryptType, byte[] key, byte[] data) {
        if (key == null || data == null) {
            return null;
        }
        try {
            if (encryptType == 1) {
                byte[] sessionKey = new byte[16];
                random.nextBytes(sessionKey);
                PublicKey readerKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.ENCRYPT_MODE, readerKey);
                byte[] sealed = rsa.doFinal(sessionKey);
                byte[] encrypted = encryptAesCbc(data, sessionKey, new byte[16]);
                return encrypted == null ? null : new EncryptedPayload(sealed, encrypted);
            }
            int keyLength = key.length >= 32 ? 32 : key.length >= 24 ? 24 : 16;
            if (key.length < keyLength) {
                return null;
            }
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            byte[] encrypted = encryptAesCbc(data, Arrays.copyOf(key, keyLength), iv);
            return encrypted == null ? null : new EncryptedPayload(iv, encrypted);
        } catch (Exception e) {
            FileLogger.logError(TAG, "createCredential: " + e.getMessage());
            return null;
        }
    }

    /** A fresh secp160r1 key pair: "publicKey" (X||Y, 40 bytes) and "privateKey" (21 bytes). */
    public static HashMap<String, byte[]> generateEccKeys() {
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(DOMAIN, random));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        ECPoint q = ((ECPublicKeyParameters) pair.getPublic()).getQ().normalize();
        BigInteger d = ((ECPrivateKeyParameters) pair.getPrivate()).getD();

        HashMap<String, byte[]> keys = new HashMap<>();
        keys.put("publicKey", concat(fixed(q.getAffineXCoord().toBigInteger(), FIELD_BYTES), fixed(q.getAffineYCoord().toBigInteger(), FIELD_BYTES)));
        keys.put("privateKey", fixed(d, PRIVATE_BYTES));
        return keys;
    }

    /**
     * ECDH on secp160r1: the X coordinate (20 bytes) of privateKey times publicKey (X||Y). Null when
     * the public key is no point of the curve or the private key is out of range.
     */
    public static byte[] generateSharedKey2(byte[] publicKey, byte[] privateKey) {
        try {
            int half = publicKey.length / 2;
            ECPoint point = CURVE.getCurve().createPoint(
                    new BigInteger(1, Arrays.copyOfRange(publicKey, 0, half)),
                    new BigInteger(1, Arrays.copyOfRange(publicKey, half, half * 2)));
            ECDHBasicAgreement agreement = new ECDHBasicAgreement();
            agreement.init(new ECPrivateKeyParameters(new BigInteger(1, privateKey), DOMAIN));
            BigInteger secret = agreement.calculateAgreement(new ECPublicKeyParameters(point, DOMAIN));
            return fixed(secret, FIELD_BYTES);
        } catch (Exception e) {
            FileLogger.logError(TAG, "generateSharedKey2: " + e.getMessage());
            return null;
        }
    }

    private static byte[] fixed(BigInteger value, int length) {
        byte[] raw = value.toByteArray();
        byte[] out = new byte[length];
        int copy = Math.min(raw.length, length);
        System.arraycopy(raw, raw.length - copy, out, length - copy, copy);
        return out;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
