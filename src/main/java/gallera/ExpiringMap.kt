/*
 * When the map holds any entry, each callback passes the monotonic elapsedRealtime clock to the
 * removal function. An empty map skips the call.
 */
package gallera

import android.os.SystemClock

internal class ExpiringMap<T>(
    val peripherals: Map<String, T>,
    val removeExpired: (Long) -> Unit
) : Callback<Void> {

    override fun evictExpired(ignored: Void?) {
        if (peripherals.isNotEmpty()) {
            removeExpired.invoke(SystemClock.elapsedRealtime())
        }
    }
}
