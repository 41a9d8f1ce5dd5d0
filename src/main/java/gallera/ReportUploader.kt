/*
 * Tracks an event through the store's mixpanel under the type's event name. Before sending, it
 * copies the extras and adds the uptime in whole hours and the tracking-enabled flag.
 */
package gallera

import java.util.Objects
import java.util.concurrent.TimeUnit

class ReportUploader(val store: MobileKeysTracker) : (EventData) -> Unit {
    fun uploadReport(data: EventData) {
        // The additions go into a new mutable copy, so the event's own extras stay unchanged.
        val extras = data.extras.toMutableMap()
        extras[StringDecoder.decodeKeyed("", 'F', '\u00c6', '\u0003')] =
            TimeUnit.MILLISECONDS.toHours(store.deviceInfo.uptimeMillis)
        val isTrackingEnabled: Boolean = store.config.isTrackingEnabled
        extras[StringDecoder.decode("", 'b', '\u0003')] = isTrackingEnabled
        // these results are not used
        store.logger
        StringDecoder.decode("", '\u001a', '\u0005')
        Objects.toString(data.type)
        StringDecoder.decodeKeyed("", '\u00ca', '\u0004', '\u0001')
        store.mixpanel.track(data.type.eventName, extras)
    }

    override operator fun invoke(report: EventData) = uploadReport(report)
}
