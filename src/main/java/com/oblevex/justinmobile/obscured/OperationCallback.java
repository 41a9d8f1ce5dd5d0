package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

/**
 * Receives the result of an operation.
 */

public interface OperationCallback {

    /**
     * Receives the lock's response when the operation completes.
     */
    void onSuccess(LockResponse response);

    /**
     * Reports the failure; the cancel flag tells whether the operation was cancelled.
     */
    void onFailure(JustinException justinException, boolean cancel);
}
