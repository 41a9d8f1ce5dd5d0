/*
 * Implements the three EventSink callbacks as empty bodies, so sending, cancelling or receiving a
 * tagged intent changes nothing.
 */
package gallera

import android.content.Intent

import org.slf4j.LoggerFactory

/**
 * Event sink that drops all events.
 */
class NoopEventSink : EventSink {

    val logger = LoggerFactory.getLogger(NoopEventSink::class.java)

    override fun onSend(tag: String, intent: Intent) {
    }

    override fun onCancel(tag: String) {

    }

    override fun onReceived(tag: String, intent: Intent?) {

    }
}
