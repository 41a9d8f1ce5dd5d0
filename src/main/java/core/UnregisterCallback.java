package core;

import app.device.Device;

/**
 * Result of removing a device registration (GattServerManager.notifyUnregister).
 */
public interface UnregisterCallback {
    void onSuccess(Device device);

    void onFailure(Device device);
}
