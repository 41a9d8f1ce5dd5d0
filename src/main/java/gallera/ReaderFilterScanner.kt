/*
 * Supplies DeviceCache with ReaderSession2 devices built from discovered identifiers, each given
 * its own signal filter.
 */
package gallera

import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.SignalFilterCreator

internal class ReaderFilterScanner(
    config: ReaderConfig,
    readerContext: ReaderContext,
    deviceListener: DeviceListener,
    modeListener: ModeListener,
    private val filterCreator: SignalFilterCreator,
) : DeviceCache<Reader>(config, readerContext, deviceListener, modeListener) {

    override fun createDevice(identifier: String, profile: DeviceProfile) =
        ReaderSession2(
            hid = identifier,
            uuid = profile.serviceUuid,
            profile = profile,
            signalFilter = filterCreator.createFilter(identifier)
        )

    /**
     * Casts, so a cached Reader not made by createDevice throws ClassCastException.
     */
    override fun toResult(device: Reader): Reader = (device as ReaderSession2).result
}
