/*
 * Adapts one reader, known by its id string, to ConnectionSource by turning lifecycle points into
 * NetworkConnectionEvent values tagged with that id. The state is a closed event and the payload
 * is an opened event. An info event is built from a card status word. Incoming session events are
 * handed back to their own process method. The companion builds the matching HCE events, each
 * bound to a new HceReader, with -1 as the status value when no status word applies.
 */
package gallera

import com.assaabloy.mobilekeys.api.ReaderConnectionEventType
import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType
import com.assaabloy.mobilekeys.api.hce.HceConnectionEvent
import com.assaabloy.mobilekeys.api.network.NetworkConnectionEvent
import com.assaabloy.seos.access.apdu.StatusWord
import logging.RequestBuilder
import org.slf4j.a_2

class ConnectionEvents(
    private val readerId: String,
    private val channel: Channel
) : ConnectionSource {
    override val logger: RequestBuilder = a_2.i(ConnectionEvents::class.java)!!

    override fun getChannel() = channel

    override fun getIdentifier(): String {
        return readerId
    }

    override fun getState(): NetworkConnectionEvent {
        return NetworkConnectionEvent.connectionClosed(getIdentifier())
    }

    override fun getPayload(): NetworkConnectionEvent {
        return NetworkConnectionEvent.connectionOpened(getIdentifier())
    }

    /**
     * The event carries the category that ReaderConnectionInfoType.fromStatusWord maps the word
     * to, not the raw status word.
     */
    override fun onStatusWord(
        statusWord: StatusWord
    ): NetworkConnectionEvent {
        return NetworkConnectionEvent.connectionInfo(
            getIdentifier(),
            ReaderConnectionInfoType.fromStatusWord(statusWord)
        )
    }

    override fun handleEvent(event: SessionEvent) {
        event.process()
    }

    companion object {

        @JvmStatic
        fun eventOpened(): HceConnectionEvent {
            return HceConnectionEvent(HceReader(), ReaderConnectionEventType.OPENED, -1, ReaderConnectionInfoType.INFO_NO_INFO)
        }

        @JvmStatic
        fun eventClosed(statusWord: Int): HceConnectionEvent {
            return HceConnectionEvent(HceReader(), ReaderConnectionEventType.CLOSED, statusWord, ReaderConnectionInfoType.INFO_NO_INFO)
        }

        @JvmStatic
        fun eventForInfo(infoType: ReaderConnectionInfoType): HceConnectionEvent {
            return HceConnectionEvent(HceReader(), ReaderConnectionEventType.INFO, -1, infoType)
        }
    }
}
