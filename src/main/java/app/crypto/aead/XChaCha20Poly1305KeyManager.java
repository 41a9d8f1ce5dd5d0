package app.crypto.aead;

import com.google.crypto.tink.subtle.XChaCha20Poly1305;

import subtle.KeyValidator;
import subtle.RandomBytes;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

public class XChaCha20Poly1305KeyManager extends com.google.crypto.tink.KeyTypeManager<proto.XChaCha20Poly1305Key> {
  XChaCha20Poly1305KeyManager() {
    super(
        proto.XChaCha20Poly1305Key.class,
        new com.google.crypto.tink.KeyTypeManager.PrimitiveFactory<crypto.Aead, proto.XChaCha20Poly1305Key>(
            crypto.Aead.class) {
          @Override
          public crypto.Aead getPrimitive(proto.XChaCha20Poly1305Key key)
              throws InvalidKeyException {
            return new XChaCha20Poly1305(key.getKeyValue().toByteArray());
          }
        });
  }

  public static void register(boolean newKeyAllowed) {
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
    return com.google.crypto.tink.proto.KeyData.KeyMaterialType.SYMMETRIC;
  }

  @Override
  public proto.XChaCha20Poly1305Key parseKey(
      com.google.crypto.tink.shaded.protobuf.ByteString byteString)
      throws com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException {
    return proto.XChaCha20Poly1305Key.parseFrom(
        byteString, com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry());
  }

  @Override
  public void validateKey(proto.XChaCha20Poly1305Key key)
      throws GeneralSecurityException {
    KeyValidator.validateVersion(key.getVersion(), getVersion());
    if (key.getKeyValue().size() != 32) {
      throw new GeneralSecurityException("invalid XChaCha20Poly1305Key: incorrect key length");
    }
  }

  @Override
  public com.google.crypto.tink.KeyTypeManager.KeyFactory<
      proto.XChaCha20Poly1305KeyFormat, proto.XChaCha20Poly1305Key>
  keyFactory() {
    return new com.google.crypto.tink.KeyTypeManager.KeyFactory<
        proto.XChaCha20Poly1305KeyFormat,
        proto.XChaCha20Poly1305Key>(proto.XChaCha20Poly1305KeyFormat.class) {
      @Override
      public proto.XChaCha20Poly1305KeyFormat parseKeyFormat(
          com.google.crypto.tink.shaded.protobuf.ByteString byteString)
          throws com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException {
        return proto.XChaCha20Poly1305KeyFormat.parseFrom(byteString,
              com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry());
      }

      @Override
      public void validateKeyFormat(proto.XChaCha20Poly1305KeyFormat keyFormat) {}

      @Override
      public proto.XChaCha20Poly1305Key createKey(proto.XChaCha20Poly1305KeyFormat keyFormat) {
        return proto.XChaCha20Poly1305Key.newBuilder()
            .setVersion(getVersion())
            .setKeyValue(
                com.google.crypto.tink.shaded.protobuf.ByteString.copyFrom(
                    RandomBytes.generate(32)))
            .build();
      }
    };
  }
}
