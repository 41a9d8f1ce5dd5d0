/*
 * Forwards events of one class from the shared EventBus to a single listener through a callback.
 * registerReceiver stores the listener and subscribes, while unregisterReceiver clears it and
 * unsubscribes.
 */
package gallera

import android.content.Context
import com.assaabloy.mobilekeys.api.EventReceiver

open class EventDispatcher<ListenerType>(
    context: Context,
    private val eventType: Class<*>,
    private val callback: EventReceivedCallback<ListenerType>
) : EventReceiver {

    private val eventBus: EventBus = EventBus.getInstance(context.applicationContext)
    private var listener: ListenerType? = null

    override fun onEvent(event: Any) {
        // Events that arrive while no listener is set are dropped.
        listener?.also { callback.eventReceived(it, event) }
    }

    open fun registerReceiver(listener: ListenerType) {
        this.listener = listener
        eventBus.register(this, eventType)
    }

    open fun unregisterReceiver() {
        this.listener = null
        eventBus.unregister(this, eventType)
    }

    interface EventReceivedCallback<T> {
        fun eventReceived(listener: T, event: Any)
    }
}
