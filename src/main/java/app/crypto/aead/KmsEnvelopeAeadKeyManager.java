/*
 * Registers and serves a Tink key type whose keys hold only parameters: the URI of a remote
 * key-encryption key and a template for per-message data keys. When the registry asks for a
 * primitive, the factory looks up a KMS client for that URI, gets its remote AEAD and wraps it in
 * PrefixedAead, which does the envelope work. New keys are built by copying the requested format
 * into the key's params, so no secret material is generated locally.
 */
package app.crypto.aead;

import com.google.crypto.tink.KmsClients;

import com.google.crypto.tink.subtle.Validators;

import java.security.GeneralSecurityException;

public class KmsEnvelopeAeadKeyManager extends com.google.crypto.tink.internal.KeyTypeManager<com.google.crypto.tink.proto.KmsEnvelopeAeadKey> {
  /**
   * Package-private, so code outside the package gets an instance only through register.
   */
  KmsEnvelopeAeadKeyManager() {
    super(
        com.google.crypto.tink.proto.KmsEnvelopeAeadKey.class,
        new com.google.crypto.tink.internal.PrimitiveFactory<com.google.crypto.tink.Aead, com.google.crypto.tink.proto.KmsEnvelopeAeadKey>(com.google.crypto.tink.Aead.class) {
          @Override
          public com.google.crypto.tink.Aead getPrimitive(com.google.crypto.tink.proto.KmsEnvelopeAeadKey key) throws GeneralSecurityException {
            // The same URI both selects the client from KmsClients and names the key that client
            // should use.
            String keyUri = key.getParams().getKekUri();
            com.google.crypto.tink.Aead aead = KmsClients.get(keyUri)
                    .getAead(keyUri);
            // The DEK template travels with the wrapped AEAD, so each encrypt call can mint a
            // fresh data key of that type.
            return new PrefixedAead(key.getParams().getDekTemplate(), aead);
          }
        });
  }

  public static void register(boolean newKeyAllowed) throws GeneralSecurityException {
    // newKeyAllowed is passed to the registry, which uses it to decide whether new keys of this
    // type may be created through it.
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
    // REMOTE marks that the key material lives in the KMS; the key proto carries only the URI and
    // the template.
    return com.google.crypto.tink.proto.KeyData.KeyMaterialType.REMOTE;
  }

  @Override
  public com.google.crypto.tink.proto.KmsEnvelopeAeadKey parseKey(
      com.google.crypto.tink.shaded.protobuf.ByteString byteString)
      throws com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException {
    return com.google.crypto.tink.proto.KmsEnvelopeAeadKey.parseFrom(byteString,
            com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry());
  }

  @Override
  public void validateKey(com.google.crypto.tink.proto.KmsEnvelopeAeadKey key) throws GeneralSecurityException {
    // Only the version is checked; the URI and template are not examined, so a bad URI surfaces
    // only when getPrimitive looks up a client.
    Validators.validateVersion(key.getVersion(), getVersion());
  }

  @Override
  public com.google.crypto.tink.internal.KeyTypeManager.KeyFactory<
      com.google.crypto.tink.proto.KmsEnvelopeAeadKeyFormat, com.google.crypto.tink.proto.KmsEnvelopeAeadKey>
  keyFactory() {
    return new com.google.crypto.tink.internal.KeyTypeManager.KeyFactory<
        com.google.crypto.tink.proto.KmsEnvelopeAeadKeyFormat,
        com.google.crypto.tink.proto.KmsEnvelopeAeadKey>(com.google.crypto.tink.proto.KmsEnvelopeAeadKeyFormat.class) {
      @Override
      public com.google.crypto.tink.proto.KmsEnvelopeAeadKeyFormat parseKeyFormat(
          com.google.crypto.tink.shaded.protobuf.ByteString byteString)
          throws com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException {
        return com.google.crypto.tink.proto.KmsEnvelopeAeadKeyFormat.parseFrom(byteString,
                com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry());
      }

      @Override
      public void validateKeyFormat(com.google.crypto.tink.proto.KmsEnvelopeAeadKeyFormat keyFormat) {}

      @Override
      public com.google.crypto.tink.proto.KmsEnvelopeAeadKey createKey(com.google.crypto.tink.proto.KmsEnvelopeAeadKeyFormat keyFormat) {
        // The format becomes the key's params unchanged, stamped with version 0 from getVersion.
        return com.google.crypto.tink.proto.KmsEnvelopeAeadKey.newBuilder().setParams(keyFormat).setVersion(getVersion()).build();
      }
    };
  }
}
