/*
 * Wraps a BroadcastReceiver that its owner registers and unregisters on a given Context. For a
 * matching action, it reads an integer state extra and forwards state 1 or 3 to a StateListener. A
 * flag keeps register and unregister from running twice.
 */
package gallera

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import mobilekeys.StringDecoder.decode

internal class StateReceiver(
    private val context: Context,
    private val listener: StateListener
) : BroadcastReceiver() {

    /**
     * This flag is set only after the platform call succeeds, so a failed call leaves the receiver
     * in its previous state.
     */
    private var registered = false

    fun register() {
        if (!registered) {
            try {
                // An IllegalArgumentException here is swallowed, so registered stays false and a
                // later register() call tries again.
                context.registerReceiver(this, buildFilter())
                registered = true
            } catch (e: IllegalArgumentException) {
                // IgnoreException
            }
        }
    }

    fun unregister() {
        if (registered) {
            try {
                // Android throws IllegalArgumentException for a receiver it does not know. That
                // case is swallowed and the flag keeps its value.
                context.unregisterReceiver(this)
                registered = false
            } catch (e: IllegalArgumentException) {
                // IgnoreException
            }
        }
    }

    private fun buildFilter(): IntentFilter {
        val filter = IntentFilter()
        filter.addAction(decode("", '\u00a7', '\u0002'))
        return filter
    }

    /**
     * The action is checked again here because the Context may deliver intents that the filter
     * alone does not exclude.
     */
    override fun onReceive(context: Context?, intent: Intent) {
        if (intent.action == decode("", '\u00b1', '\u0000')) {
            // A missing extra counts as state 1.
            val state = intent.getIntExtra(decode("", '\u00fa', ';', '\u0003'), 1)
            when (state) {
                1 -> listener.onDefaultState()
                // Any state other than 1 or 3 is ignored.
                3 -> listener.onChangedState()
            }
        }
    }

    interface StateListener {
        fun onChangedState()
        fun onDefaultState()
    }
}
