package app.mitavik;

import app.device.Device;

/**
 * Callback interface for handling the results of packet operations.
 * This interface provides a mechanism to respond to successful or failed packet events by referencing a specific packet and a device context.
 */
public interface PacketCallback {

    /**
     * Invoked when a packet operation successfully completes.
     * @param p The packet that was successfully processed.
     * @param d The device associated with the packet, providing additional context.
     */
    void onSuccess(byte[] p, Device d);

    /**
     * Invoked when a packet operation fails.
     * @param p The packet that failed to be processed.
     * @param d The device associated with the failed packet, providing additional context.
     */
    void onFailure(byte[] p, Device d);
}
