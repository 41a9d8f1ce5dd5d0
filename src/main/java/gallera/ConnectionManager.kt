/*
 * Coordinates the Bluetooth side of a mobile-keys reader by building and driving a central
 * controller and a peripheral controller according to the BluetoothMode read from
 * ScanConfiguration. Mode, NFC, screen and reader lifecycle callbacks all route through
 * ConnectionManager, which decides for each event whether to resume, stop, start or suppress
 * peripheral advertising. In DUAL mode the peripheral advertises only while NFC is not usable, so
 * NFC state and screen state gate BLE advertising. Both controllers share one StateHolder, and
 * initControllers must run before any method touches a controller, since both are lateinit.
 */
package gallera

import android.content.Context
import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ble.BluetoothMode
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.util.ScreenOnOffReceiver
import com.assaabloy.mobilekeys.api.hce.NfcParameters
import com.assaabloy.mobilekeys.api.hce.NfcSupportHelper
import java.util.concurrent.Semaphore
import callback.Action0

class ConnectionManager(
    private val context: Context,
    private val scanConfiguration: ScanConfiguration,
    private val scheduler: Scheduler,
    private val mobileKeys: MobileKeys,
) : ReaderFactory, ModeSource.Callback, ScreenOnOffReceiver.ScreenOnOffListener {

    /**
     * Assigned only by initControllers when the mode includes the peripheral role; any access
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var peripheralController: PeripheralController
    /**
     * Set only when initControllers builds a peripheral controller while the configured mode is
     * DUAL; the receiver delivers onScreenOn and onScreenOff.
     */
    private var screenReceiver: ScreenOnOffReceiver? = null

    private lateinit var centralController: CentralController
    /**
     * One instance is passed to every controller this class creates, so the central and peripheral
     * controllers see the same delegate.
     */
    private var stateHolder = StateHolder()

    /**
     * Central modes activate the central controller and every other mode starts peripheral
     * advertising, so DUAL activates only the central side here.
     */
    fun applyMode(mode: BluetoothMode = bluetoothMode, removeCallbacks: Boolean = true) {
        if (removeCallbacks) {
            scanConfiguration.bhh0068h006800680068(this)
        }

        if (mode.central) {
            centralController.activate()
        } else {
            peripheralController.startAdvertising()
        }
    }

    /**
     * Stops each enabled role against a semaphore sized to the number of roles: for DUAL n is 2
     * and both permits are taken before the two stop calls, for PERIPHERAL n is 1. Each stop
     * receives a callback holding the semaphore, and when cb is given, a ModeApplyTask receives
     * the semaphore and n and runs on BackgroundExecutor.
     */
    fun applyModeWithCallback(mode: BluetoothMode = bluetoothMode, removeCallbacks: Boolean = true, cb: Action0<Unit>? = null) {
        // Unregistering first keeps screen events from restarting advertising while the roles are
        // being stopped.
        screenReceiver?.unRegister()
        if (removeCallbacks) {
            scanConfiguration.b0068h0068h006800680068()
        }
        val peripheral = mode.peripheral
        val central = mode.central
        // Number of roles enabled in this mode
        val n = listOf(peripheral, central).count { it }
        val semaphore = Semaphore(n)
        if (mode.central) {
            semaphore.acquire()
            centralController.stop(CentralCallback(semaphore))
        }
        if (mode.peripheral) {
            semaphore.acquire()
            peripheralController.stop(PeripheralCallback(semaphore))
        }

        cb?.let {
            val modeApplyTask = ModeApplyTask(this, semaphore, n, cb)
            BackgroundExecutor.execute(modeApplyTask)
        }
    }

    private val shouldAttemptNfcWithScreenOff: Boolean
        get() = nfcParameters.attemptNfcWithScreenOff()

    private val canAttemptNfc: Boolean
        get() = nfcParameters.attemptNfcPredicate().attemptNfc()

    private val bluetoothMode: BluetoothMode
        get() = scanConfiguration.bluetoothMode()

    fun createPeripheralController(
        scheduler: Scheduler,
        mkApiImpl: MobileKeys
    ): PeripheralController {
        return PeripheralController(
            scheduler,
            ConnectionPolicy(),
            ReusableChannel(false),
            SeosApduHandler(mkApiImpl, ReaderConstants.DEFAULT),
            stateHolder
        )
    }

    /**
     * In DUAL mode a connected peripheral link stops advertising; other modes ignore this event.
     */
    override fun onDualModeActive() {
        if (bluetoothMode == BluetoothMode.DUAL) {
            if (peripheralController.isConnected()) {
                peripheralController.stopAdvertising()
            }
        }
    }

    /**
     * CENTRAL to DUAL adds only a peripheral controller and posts a ModeChangeTask; DUAL to
     * CENTRAL stops just the peripheral role and skips the scanConfiguration call; any other
     * change stops the old mode's roles, then rebuilds, starts and reapplies from the current
     * configuration.
     */
    override fun onModeChanged(oldMode: BluetoothMode, newMode: BluetoothMode) {
        if (oldMode == newMode) {
            return
        }
        if (oldMode == BluetoothMode.CENTRAL && newMode == BluetoothMode.DUAL) {
            initControllers(BluetoothMode.PERIPHERAL)
            val modeChangeTask = ModeChangeTask(this)
            scheduler.post(modeChangeTask)
        } else if (oldMode == BluetoothMode.DUAL && newMode == BluetoothMode.CENTRAL) {
            applyModeWithCallback(BluetoothMode.PERIPHERAL, false)
        } else {
            applyModeWithCallback(oldMode)
            refreshMode()
            reapplyMode()
        }
    }

    fun startControllers(mode: BluetoothMode) {
        if (mode.central) {
            centralController.initialize(context, scanConfiguration)
        }
        // The peripheral is initialized here only in pure PERIPHERAL mode; in DUAL it is
        // initialized on demand by onNfcStateChanged or onScreenOff.
        if (mode.peripheral && mode == BluetoothMode.PERIPHERAL) {
            peripheralController.initialize(context, scanConfiguration)
        }
    }

    override fun onNfcStateChanged() {
        if (bluetoothMode == BluetoothMode.DUAL) {
            if (peripheralController.isConnected()) {
                return
            }

            // True when NFC can serve the reader: HCE is enabled, the NFC predicate allows an
            // attempt, and either the screen is on or NFC is permitted with it off. For example,
            // with HCE on, the predicate true, screen-off NFC disallowed and the screen off, this
            // is false, so advertising starts.
            val preventProtocolStart =
                NfcSupportHelper.isNfcHceEnabled(context)
                        && canAttemptNfc
                        && (shouldAttemptNfcWithScreenOff || ScreenUtils.isScreenOn(context))

            if (preventProtocolStart) {
                return
            }

            if (!peripheralController.isInitialized()) {
                peripheralController.initialize(context, scanConfiguration)
            }
            if (!peripheralController.isAdvertising()) {
                peripheralController.startAdvertising()
            }
        }
    }

    /**
     * Looked up on the MobileKeysApi singleton at each access rather than taken from the
     * constructor's mobileKeys.
     */
    val nfcParameters: NfcParameters
        get() {
            val api = MobileKeysApi.getInstance()
            val connectionController = api.readerConnectionController
            return connectionController.nfcParameters
        }

    override fun onConnectionIdle() {}

    fun reapplyMode() {
        val bluetoothMode = bluetoothMode
        applyMode(bluetoothMode)
    }

    fun createCentralController(
        scheduler: Scheduler,
        mkApiImpl: MobileKeys
    ): CentralController {
        val centralCallbackDispatcher = CentralSession()
        val scanner = ScanDelegate()
        val channel = ReusableChannel(false)
        return CentralController(
            scheduler,
            this,
            centralCallbackDispatcher,
            scanner,
            channel,
            SeosApduHandler(mkApiImpl, ReaderConstants.DEFAULT),
            stateHolder
        )
    }

    fun initControllers(mode: BluetoothMode) {
        if (mode.central) {
            centralController = createCentralController(scheduler, mobileKeys)
        }

        if (mode.peripheral) {
            peripheralController = createPeripheralController(scheduler, mobileKeys)
            // The screen receiver is created only for DUAL, where screen state decides whether the
            // peripheral advertises.
            if (bluetoothMode == BluetoothMode.DUAL) {
                screenReceiver = ScreenOnOffReceiver(this, context)
                    .also(ScreenOnOffReceiver::register)
            }
        }
    }

    /**
     * Builds controllers for the configured mode, then reads the mode again and initializes
     * controllers for that second value.
     */
    fun refreshMode() {
        val mode = bluetoothMode
        initControllers(mode)
        val newMode = bluetoothMode
        startControllers(newMode)
    }

    /**
     * In DUAL mode the peripheral stops advertising instead of resuming, while the central side
     * resumes.
     */
    override fun onReaderStart() {
        if (bluetoothMode.central) {
            centralController.resume()
        }
        if (bluetoothMode.peripheral) {
            if (bluetoothMode == BluetoothMode.DUAL) {
                peripheralController.stopAdvertising()
            } else {
                peripheralController.resume()
            }
        }
    }

    override fun onReaderStop() {}

    override fun onScreenOff() {
        if (bluetoothMode == BluetoothMode.DUAL) {
            if (peripheralController.isConnected()) {
                return
            }

            // Continues only when NFC would work with the screen on but is not allowed with it
            // off, so BLE advertising covers the screen-off period.
            if (!NfcSupportHelper.isNfcHceEnabled(context)
                || !canAttemptNfc
                || shouldAttemptNfcWithScreenOff
            ) {
                return
            }

            // Advertising starts only while the central role is active.
            if (!centralController.isActive()) {
                return
            }

            if (!peripheralController.isInitialized()) {
                peripheralController.initialize(context, scanConfiguration)
            }
            if (!peripheralController.isAdvertising()) {
                peripheralController.startAdvertising()
            }
        }
    }

    /**
     * With the screen on and NFC usable, DUAL mode drops peripheral advertising so that NFC serves
     * the reader.
     */
    override fun onScreenOn() {
        if (bluetoothMode == BluetoothMode.DUAL
            && NfcSupportHelper.isNfcHceEnabled(context)
            && canAttemptNfc
        ) {
            peripheralController.stopAdvertising()
        }
    }

    /**
     * Holds a mutable ReaderFilterScanner delegate that stays null until it is set; because one
     * instance is shared, a change made through one controller is visible to the other.
     */
    data class StateHolder(var delegate: ReaderFilterScanner? = null)
}
