package gallera

import com.assaabloy.mobilekeys.api.ReaderConnectionEventType
import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType
import com.assaabloy.mobilekeys.api.hce.HceConnectionEvent

internal object ConnectionEvents {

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
