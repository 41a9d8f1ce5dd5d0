/*
 * Performs envelope encryption per call: encrypt asks the registry for a new key from the stored
 * template, encrypts the payload with it, encrypts the serialized key with the wrapped AEAD and
 * packs both into one array. decrypt reads that layout back, recovers the data key through the
 * wrapped AEAD and decrypts the payload. No state changes between calls; each ciphertext carries
 * its own data key.
 */
package app.crypto.aead;

import com.google.crypto.tink.Aead;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

/**
 * Envelope encryption: a fresh data key encrypts the payload and is itself
 * encrypted with the wrapped AEAD.
 */
public final class PrefixedAead implements com.google.crypto.tink.Aead {
    private static final byte[] EMPTY_BYTES = new byte[0];
    /**
     * Template for the data keys; its type URL also selects the key manager that turns each
     * serialized key into an Aead.
     */
    private final com.google.crypto.tink.proto.KeyTemplate keysetHandle;
    private final com.google.crypto.tink.Aead aead;

    public PrefixedAead(com.google.crypto.tink.proto.KeyTemplate keysetHandle,
                        com.google.crypto.tink.Aead aead) {
        this.keysetHandle = keysetHandle;
        this.aead = aead;
    }

    // Layout: 4-byte length of the encrypted key, the encrypted key, then the payload.
    private byte[] packWithLength(byte[] dek, byte[] bytes) {
        // Example: a 40-byte wrapped key and a 56-byte payload give a 100-byte array, with 40 in
        // its first four bytes.
        ByteBuffer buf = ByteBuffer.allocate(4 + dek.length + bytes.length);
        buf.putInt(dek.length);
        buf.put(dek);
        buf.put(bytes);
        return buf.array();
    }

    @Override
    public byte[] encrypt(byte[] plaintext,
                          byte[] associatedData) throws GeneralSecurityException {
        byte[] dek = com.google.crypto.tink.Registry.newKey(keysetHandle).toByteArray();
        // The data key is wrapped with empty associated data; the caller's associated data binds
        // only the payload.
        byte[] encryptedDek = aead.encrypt(dek, EMPTY_BYTES);
        // The serialized key bytes are parsed by the key manager registered for the template's
        // type URL.
        Aead aes = com.google.crypto.tink.Registry.getPrimitive(keysetHandle.getTypeUrl(),
                dek, com.google.crypto.tink.Aead.class);
        byte[] ciphertext = aes.encrypt(plaintext, associatedData);
        return packWithLength(encryptedDek, ciphertext);
    }

    @Override
    public byte[] decrypt(byte[] ciphertext,
                          byte[] associatedData) throws GeneralSecurityException {
        try {
            ByteBuffer buf = ByteBuffer.wrap(ciphertext);
            int ekLength = buf.getInt();
            // Rejects a zero or negative length and any length longer than the bytes after the
            // prefix; for example, 100 bytes allow at most 96.
            if (ekLength <= 0 || ekLength > ciphertext.length - 4) {
                throw new GeneralSecurityException("invalid ciphertext");
            }
            byte[] encryptedDek = new byte[ekLength];
            buf.get(encryptedDek, 0, ekLength);
            // Whatever follows the wrapped key is the payload; it is empty when the length equals
            // ciphertext.length - 4.
            byte[] encryptedPayload = new byte[buf.remaining()];
            buf.get(encryptedPayload, 0, buf.remaining());
            byte[] dek = aead.decrypt(encryptedDek, EMPTY_BYTES);
            Aead aes = com.google.crypto.tink.Registry.getPrimitive(keysetHandle.getTypeUrl(),
                    dek, com.google.crypto.tink.Aead.class);
            return aes.decrypt(encryptedPayload, associatedData);
        } catch (IndexOutOfBoundsException | BufferUnderflowException | NegativeArraySizeException e) {
            throw new GeneralSecurityException("invalid ciphertext", e);
        }
    }
}
