/*
 * Base for BLE components that hold a context, the BLE service and a ConnectionState. stop marks
 * the controller as neither running nor connected, then unregisters the receiver field, which
 * subclasses assign.
 */
package com.oblevex.justinmobile.obscured;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.oblevex.justinmobile.obscured.LockKeys.LockKey;
import com.oblevex.justinmobile.sdk.ble.JustinBleService;

/**
 * Base class for BLE life cycle modeling
 */
public abstract class BleComponent implements BleEventListener {
    protected ConnectionState controller;
    protected Context context;
    protected BroadcastReceiver receiver;
    protected JustinBleService bleService;
    protected LockKey currentState;
    protected boolean active = true;

    public BleComponent(Context context, JustinBleService bleService, ConnectionState controller) {
        this.context = context;
        this.bleService = bleService;
        this.controller = controller;
    }

    public boolean isActive() {
        return active;
    }

    public void stop() {
        controller.setRunning(false);
        controller.setConnected(false);
        unregisterReceiver();
    }

    /**
     * Returns false instead of throwing when unregistering fails, for example when the receiver
     * was never registered, so stop does not throw in that case.
     */
    protected boolean unregisterReceiver() {
        try {
            context.unregisterReceiver(receiver);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
