/*
 * Filters scanned devices by sub-group, group and scan mode, stores the accepted ones by serial
 * number and reports each to scanListener. The map is static, so all scanners share it and each
 * new scanner replaces it with an empty one.
 */
package app.scan;

import android.content.Context;

import app.device.Device;

import com.belrevo.android.libsupremaac.SupremaAc;

import java.util.HashMap;

import mitavik.crypto.FileLogger;

public class DeviceScanner extends DeviceStore {

    /**
     * Keyed by serial number, so getDevice only matches when passed a serial number; a repeated
     * serial replaces the earlier device.
     */
    public static HashMap<String, Device> scannedDevices;
    public static Device currentDevice;
    public  SupremaAc.ResultListener scanListener;
    public  String tag = DeviceScanner.class.getSimpleName();

    public  String scanMode = "";


    public DeviceScanner(Context context) {
        super(context);
        scannedDevices = new HashMap<String, Device>(100);
    }

    public Device getDevice(String deviceId) {
        if (scannedDevices != null)
            return scannedDevices.get(deviceId);
        return null;
    }

    public HashMap<String, Device> getDevices() {
        return scannedDevices;
    }

    /**
     * Nothing is stored while no listener is set. Sub-group 2 is always accepted; otherwise
     * INTELLIGENT mode accepts only group 1 and any other mode accepts all but group 1. Every
     * accepted device, repeats included, triggers onFound.
     */
    public void addDevice(Device device) {
        if (device == null || scanListener==null)
            return;

            if (device.getSubGroupId() == 2)
            {
                scannedDevices.put(device.getSerialNumber(), device);
                scanListener.onFound(device, false, false);
            }
            else
            {

                // scanMode must not be null here.
                if(scanMode.equals("INTELLIGENT"))
                {
                    if(device.getGroupId()==1) {
                        scannedDevices.put(device.getSerialNumber(), device);
                        scanListener.onFound(device, false, false);
                    }
                }
                else{
                    if(device.getGroupId()!=1) {
                        scannedDevices.put(device.getSerialNumber(), device);
                        scanListener.onFound(device, false, false);
                    }

                }

            }

    }

    public Device getCurrentDevice() {

        return currentDevice;
    }

    public void clearDevices() {
        scannedDevices.clear();
        // The size is read after clear, so it logs 0.
        FileLogger.logSilently(tag,"AcP ++remove All scanning devices." + scannedDevices.size());
    }
}
