/*
 * Callback contract through which BLE events are reported as a LockKey.
 */
package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.obscured.LockKeys.LockKey;

public interface BleEventListener {

    void onEvent(LockKey lockKey);
}
