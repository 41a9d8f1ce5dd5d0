/*
 * Declares the channel cipher's operations: wrapping plain commands, unwrapping responses, and
 * encrypting, decrypting and verifying content blocks, plus calls to set the security level, clear
 * the session and terminate.
 */
package gallera;

import content.ContentBlock;

public interface ChannelCipher {
    void clearSession();

    WrappedCommand wrapCommand(PlainCommand plainCommand);

    UnwrappedResponse unwrapResponse(ApduCommand apduCommand);

    ApduCommand encryptBlock(ApduCommand apduCommand, ContentBlock contentBlock, byte[] bArr, short s, byte b);

    WrappedCommand buildCommand(ApduCommand apduCommand);

    ApduCommand decryptBlock(byte[] bArr, short s, byte b);

    void setSecurityLevel(byte b);

    void terminate();

    ApduCommand verifyBlock(ApduCommand apduCommand, ContentBlock contentBlock);

    WrappedCommand prepareCommand(PlainCommand plainCommand);
}
