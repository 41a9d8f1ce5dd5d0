/*
 * Registers and serves a Tink key type for XChaCha20-Poly1305 AEAD keys. The factory turns a
 * stored key value into an XChaCha20Poly1305 primitive. validateKey enforces the version and a
 * 32-byte length before use. The nested key factory creates each new key from 32 random bytes. No
 * field of the format is read, so every format yields the same kind of key.
 */
package app.crypto.aead;

import com.google.crypto.tink.subtle.XChaCha20Poly1305;

import com.google.crypto.tink.subtle.Validators;
import com.google.crypto.tink.subtle.Random;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

public class XChaCha20Poly1305KeyManager extends com.google.crypto.tink.internal.KeyTypeManager<com.google.crypto.tink.proto.XChaCha20Poly1305Key> {
  /**
   * Package-private; callers outside the package go through register.
   */
  XChaCha20Poly1305KeyManager() {
    super(
        com.google.crypto.tink.proto.XChaCha20Poly1305Key.class,
        new com.google.crypto.tink.internal.PrimitiveFactory<com.google.crypto.tink.Aead, com.google.crypto.tink.proto.XChaCha20Poly1305Key>(
            com.google.crypto.tink.Aead.class) {
          @Override
          public com.google.crypto.tink.Aead getPrimitive(com.google.crypto.tink.proto.XChaCha20Poly1305Key key)
              throws GeneralSecurityException {
            // The raw key bytes go straight to the primitive; the length check lives in
            // validateKey.
            return new XChaCha20Poly1305(key.getKeyValue().toByteArray());
          }
        });
  }

  public static void register(boolean newKeyAllowed) throws GeneralSecurityException {
    // newKeyAllowed is forwarded to the registry and controls whether it may create new keys of
    // this type.
    com.google.crypto.tink.Registry.registerKeyManager(new XChaCha20Poly1305KeyManager(), newKeyAllowed);
  }

  public int getVersion() {
    return 0;
  }

  @Override
  public String getKeyType() {
    return "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key";
  }

  @Override
  public com.google.crypto.tink.proto.KeyData.KeyMaterialType keyMaterialType() {
    // SYMMETRIC: the key value itself is the secret and is stored in the key proto.
    return com.google.crypto.tink.proto.KeyData.KeyMaterialType.SYMMETRIC;
  }

  @Override
  public com.google.crypto.tink.proto.XChaCha20Poly1305Key parseKey(
      com.google.crypto.tink.shaded.protobuf.ByteString byteString)
      throws com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException {
    return com.google.crypto.tink.proto.XChaCha20Poly1305Key.parseFrom(
        byteString, com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry());
  }

  @Override
  public void validateKey(com.google.crypto.tink.proto.XChaCha20Poly1305Key key)
      throws GeneralSecurityException {
    // The key's version is checked against getVersion, which is 0.
    Validators.validateVersion(key.getVersion(), getVersion());
    // XChaCha20-Poly1305 needs exactly a 256-bit key; for example, a 16-byte value is rejected
    // here.
    if (key.getKeyValue().size() != 32) {
      throw new GeneralSecurityException("invalid XChaCha20Poly1305Key: incorrect key length");
    }
  }

  @Override
  public com.google.crypto.tink.internal.KeyTypeManager.KeyFactory<
      com.google.crypto.tink.proto.XChaCha20Poly1305KeyFormat, com.google.crypto.tink.proto.XChaCha20Poly1305Key>
  keyFactory() {
    return new com.google.crypto.tink.internal.KeyTypeManager.KeyFactory<
        com.google.crypto.tink.proto.XChaCha20Poly1305KeyFormat,
        com.google.crypto.tink.proto.XChaCha20Poly1305Key>(com.google.crypto.tink.proto.XChaCha20Poly1305KeyFormat.class) {
      @Override
      public com.google.crypto.tink.proto.XChaCha20Poly1305KeyFormat parseKeyFormat(
          com.google.crypto.tink.shaded.protobuf.ByteString byteString)
          throws com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException {
        return com.google.crypto.tink.proto.XChaCha20Poly1305KeyFormat.parseFrom(byteString,
              com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry());
      }

      @Override
      public void validateKeyFormat(com.google.crypto.tink.proto.XChaCha20Poly1305KeyFormat keyFormat) {}

      @Override
      public com.google.crypto.tink.proto.XChaCha20Poly1305Key createKey(com.google.crypto.tink.proto.XChaCha20Poly1305KeyFormat keyFormat) {
        // Random.randBytes draws from a secure random source; the 32 bytes match the length
        // validateKey demands.
        return com.google.crypto.tink.proto.XChaCha20Poly1305Key.newBuilder()
            .setVersion(getVersion())
            .setKeyValue(
                com.google.crypto.tink.shaded.protobuf.ByteString.copyFrom(
                    Random.randBytes(32)))
            .build();
      }
    };
  }
}
