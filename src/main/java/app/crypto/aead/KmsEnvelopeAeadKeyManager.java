package app.crypto.aead;

import crypto.AeadProvider;

import subtle.KeyValidator;

import java.security.GeneralSecurityException;

public class KmsEnvelopeAeadKeyManager extends com.google.crypto.tink.KeyTypeManager<proto.KmsEnvelopeAeadKey> {
  KmsEnvelopeAeadKeyManager() {
    super(
        proto.KmsEnvelopeAeadKey.class,
        new com.google.crypto.tink.KeyTypeManager.PrimitiveFactory<crypto.Aead, proto.KmsEnvelopeAeadKey>(crypto.Aead.class) {
          @Override
          public crypto.Aead getPrimitive(proto.KmsEnvelopeAeadKey key) throws GeneralSecurityException {
            String keyUri = key.getParams().getKekUri();
            crypto.Aead aead = AeadProvider.forKeyUri(keyUri)
                    .create(keyUri);
            return new PrefixedAead(key.getParams().getDekTemplate(), aead);
          }
        });
  }

  public static void register(boolean newKeyAllowed) {
    com.google.crypto.tink.Registry.registerKeyManager(new KmsEnvelopeAeadKeyManager(), newKeyAllowed);
  }

  public int getVersion() {
    return 0;
  }

  @Override
  public String getKeyType() {
    return "type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey";
  }

  @Override
  public com.google.crypto.tink.proto.KeyData.KeyMaterialType keyMaterialType() {
    return com.google.crypto.tink.proto.KeyData.KeyMaterialType.REMOTE;
  }

  @Override
  public proto.KmsEnvelopeAeadKey parseKey(
      com.google.crypto.tink.shaded.protobuf.ByteString byteString)
      throws com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException {
    return proto.KmsEnvelopeAeadKey.parseFrom(byteString,
            com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry());
  }

  @Override
  public void validateKey(proto.KmsEnvelopeAeadKey key) throws GeneralSecurityException {
    KeyValidator.validateVersion(key.getVersion(), getVersion());
  }

  @Override
  public com.google.crypto.tink.KeyTypeManager.KeyFactory<
      proto.KmsEnvelopeAeadKeyFormat, proto.KmsEnvelopeAeadKey>
  keyFactory() {
    return new com.google.crypto.tink.KeyTypeManager.KeyFactory<
        proto.KmsEnvelopeAeadKeyFormat,
        proto.KmsEnvelopeAeadKey>(proto.KmsEnvelopeAeadKeyFormat.class) {
      @Override
      public proto.KmsEnvelopeAeadKeyFormat parseKeyFormat(
          com.google.crypto.tink.shaded.protobuf.ByteString byteString)
          throws com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException {
        return proto.KmsEnvelopeAeadKeyFormat.parseFrom(byteString,
                com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry());
      }

      @Override
      public void validateKeyFormat(proto.KmsEnvelopeAeadKeyFormat keyFormat) {}

      @Override
      public proto.KmsEnvelopeAeadKey createKey(proto.KmsEnvelopeAeadKeyFormat keyFormat) {
        return proto.KmsEnvelopeAeadKey.newBuilder().setParams(keyFormat).setVersion(getVersion()).build();
      }
    };
  }
}
