/*
 * Keeps devices in memory keyed by device id in insertion order; lookup, removal and getDevices
 * all work on that one map, and getDevices returns it live.
 */
package app.scan;

import android.content.Context;

import app.device.Device;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class DeviceCache extends DeviceStore {

    public LinkedHashMap<String, Device> devices=new LinkedHashMap<String, Device>(100);
    public DeviceCache(Context context) {
        super(context);
    }

    @Override
    public Device getDevice(String deviceId) {
        return devices.get(deviceId);
    }
    @Override
    public HashMap<String, Device> getDevices() {
        return devices;
    }

    @Override
    public void removeDevice(String deviceId) {
        if(devices!=null)
            devices.remove(deviceId);
    }


}
