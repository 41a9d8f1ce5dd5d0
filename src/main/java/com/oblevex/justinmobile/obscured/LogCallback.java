/*
 * Session listener that receives log messages tagged with a LockKey.
 */
package com.oblevex.justinmobile.obscured;

public interface LogCallback extends SessionListener {

    void onLog(LockKey lockKey, final String msg);
}
