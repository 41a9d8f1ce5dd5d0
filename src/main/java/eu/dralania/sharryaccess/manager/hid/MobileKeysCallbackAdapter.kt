/*
 * Adapts two Kotlin lambdas to OrigoMobileKeysCallback, so HidSdkManager can pass inline handlers:
 * completion calls the first lambda, and b() forwards its possibly null exception to the second.
 */
package eu.dralania.sharryaccess.manager.hid

import com.selbevia.origo.api.OrigoMobileKeysCallback
import com.selbevia.origo.api.OrigoMobileKeysException

class MobileKeysCallbackAdapter(
    private val completedCallback: () -> Unit,
    private val failed: (OrigoMobileKeysException?) -> Unit
) : OrigoMobileKeysCallback {

    override fun b(e: OrigoMobileKeysException?) {
        failed.invoke(e)
    }

    override fun handleMobileKeysTransactionCompleted() {
        completedCallback.invoke()
    }
}
