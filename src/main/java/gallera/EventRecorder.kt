/*
 * recordEvent returns the same event instance it receives; the values it computes first change
 * neither the event nor the result.
 */
package gallera

import java.util.Objects
import logging.RequestBuilder
import org.slf4j.a_2

/**
 * 按原样返回事件的事件过滤器。
 */
internal class EventRecorder : EventFilter {

    val logger: RequestBuilder = a_2.i(EventRecorder::class.java)!!

    override fun recordEvent(event: EventData): EventData {
        StringDecoder.decode("", 'z', '\u0000')
        event.category.code
        Objects.toString(event.attributes)
        return event
    }
}
