/*
 * Secure channel that keeps its key and data in a ChannelState, passing reads, writes, key setting
 * and readiness through to it on top of SecureChannelBase.
 */
package gallera;

import org.bouncycastle.crypto.g_2;

import keys.PublicKeyData;

public class SecureChannel extends SecureChannelBase implements SecureChannelApi {
    public ChannelState state = new ChannelState();

    public SecureChannel(byte b, short s) {
        super(b, s);
    }

    public SecureChannel(PublicKeyData publicKeyData) {
        super(publicKeyData);
        setPublicKey(publicKeyData);
    }

    @Override
    public g_2 getPublicKeyInfo() {
        if (!isReady()) {
            // Raises error code 2 when the channel is not ready.
            ErrorHandler.throwError((short) 2);
        }
        return new PublicKeyData(this.state.getPublicKey(), getKeyId());
    }

    @Override
    public short processData(byte[] bArr, short s) {
        return this.state.processBytes(bArr, s);
    }

    @Override
    public boolean isReady() {
        // The channel is ready only when the base is open and the state also reports ready.
        return isOpen() && this.state.isReady();
    }

    @Override
    public void writeData(byte[] bArr, short s, short s2) {
        this.state.writeBytes(bArr, s, s2);
    }

    @Override
    public void reset() {
        super.reset();
        this.state.reset();
    }

    @Override
    public void setPublicKey(g_2 keyParams) {
        // Any key object that is not a PublicKeyData fails this cast with ClassCastException.
        this.state.setKey(((PublicKeyData) keyParams).getKey());
    }
}
