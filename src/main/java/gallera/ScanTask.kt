/*
 * Does the one-time setup that starts BLE scanning for a CentralController. It builds a connector
 * from the configuration's lock service UUIDs and reader connection parameters, then a signal
 * filter, an EnvironmentState wrapping the owner's environment, and a started tracker. These are
 * bundled into a BleDiscoverer that is installed on the owner. Finally the current HAL is pushed
 * to the observer and the scan is started.
 */
package gallera

import android.content.Context
import android.content.IntentFilter

import com.assaabloy.mobilekeys.api.ble.ScanConfiguration

class ScanTask(
    private val owner: CentralController,
    private val context: Context,
    private val scanConfiguration: ScanConfiguration
) : Runnable {

    override fun run() {
        // A single DeviceQuirks instance is shared, so the connector's device matcher and the
        // discoverer see the same quirks.
        val deviceQuirks = DeviceQuirks()
        val connector =
            CentralController.getConnectorFactory(owner).createConnector(
                context,
                CentralController.getBelt(owner),
                scanConfiguration.lockServiceCodeUuids(),
                owner,
                scanConfiguration.readerConnectionParams,
                deviceQuirks.matchDevice()
            )
        scanConfiguration.rootOpeningTrigger.create(owner)
        val belt = CentralController.getBelt(owner)
        val creator = scanConfiguration.readerScanningParams.signalFilterCreator
        val signalFilter = owner.createSignalFilter(scanConfiguration, belt, creator)
        val rootOpeningTrigger = scanConfiguration.rootOpeningTrigger
        val envs = EnvironmentState(owner.getEnvironment())
        val tracker = CentralController.getTrackerFactory(owner)
            .createTracker(context, CentralController.getBelt(owner), owner, scanConfiguration)
        // The tracker is started before it is handed to the discoverer, so it is already running
        // when discovery can use it.
        tracker.start()
        val discoverer = CentralController.BleDiscoverer(
            deviceQuirks,
            context,
            signalFilter,
            rootOpeningTrigger,
            envs,
            scanConfiguration,
            tracker,
            connector
        )
        owner.setDiscoverer(discoverer)
        // The filter is built but never registered
        IntentFilter(StringDecoder.decode("", '\u00af', '8', '\u0002'))
            .addAction(StringDecoder.decode("", '\u00c5', '\u0098', '\u0000'))
        // The observer gets the current HAL value before scanning begins, rather than waiting for
        // a later change.
        CentralController.getHalObserver(owner).update(owner.getHalSource().currentHal())
        // Runs last, so the discoverer and HAL state set above are in place when the scan starts.
        CentralController.startScan(owner)
    }
}
