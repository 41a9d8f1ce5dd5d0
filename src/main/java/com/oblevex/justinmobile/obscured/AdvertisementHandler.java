/*
 * Contract for handlers that take scan results, can be reset, and dispatch an operation code for a
 * lock key with a callback.
 */
package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.obscured.LockKeys.LockKey;

public interface AdvertisementHandler {

    void reset();

    void handle(ScanResult2 result);

    void dispatch(final LockKey key, int opCode, final OperationCallback callback);
}
