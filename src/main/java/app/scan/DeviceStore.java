package app.scan;

import android.content.Context;

import app.device.Device;

import java.util.HashMap;

/**
 * Base of the SDK's device lists (registered devices and scanned devices), keyed by serial number.
 */
public abstract class DeviceStore {

    public final Context context;

    public DeviceStore(Context context) {
        this.context = context;
    }

    public abstract Device getDevice(String deviceId);

    public abstract HashMap<String, Device> getDevices();

    public void removeDevice(String deviceId) {
        HashMap<String, Device> devices = getDevices();
        if (devices != null) devices.remove(deviceId);
    }

    public Device findDevice(String deviceId) {
        return deviceId == null ? null : getDevice(deviceId);
    }

    /** Puts the device again under its key, so an insertion-ordered list has it as the latest. */
    public void updateDevice(String deviceId) {
        HashMap<String, Device> devices = getDevices();
        if (devices == null) return;
        Device device = devices.remove(deviceId);
        if (device != null) devices.put(deviceId, device);
    }
}
