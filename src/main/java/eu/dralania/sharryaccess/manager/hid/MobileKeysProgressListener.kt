/*
 * Adapts two lambdas to the mobile-keys progress callback: a completed transaction runs
 * completedCallback, and an exception given to b runs failed.
 */
package eu.dralania.sharryaccess.manager.hid

import com.selbevia.origo.api.OrigoMobileKeysException
import com.selbevia.origo.api.OrigoMobileKeysProgressCallback
import com.selbevia.origo.api.h_2

/**
 * Callback to get mobile keys progress status (success or error)
 */
class MobileKeysProgressListener(
    private val completedCallback: () -> Unit,
    private val failed: (OrigoMobileKeysException) -> Unit
) : OrigoMobileKeysProgressCallback {

    /**
     * The exception is passed on unchanged.
     */
    override fun b(e: OrigoMobileKeysException) {
        failed.invoke(e)
    }

    override fun handleMobileKeysTransactionCompleted() {
        completedCallback.invoke()
    }

    override fun a(progress: h_2) {}
}
