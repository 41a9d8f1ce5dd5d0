/*
 * Each invocation returns a new Handler bound to the calling thread's Looper.
 */
package gallera

import android.os.Handler

internal object MainHandlerFactory : () -> Handler {

    override fun invoke(): Handler {
        return Handler()
    }

}
