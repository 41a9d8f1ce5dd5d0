/*
 * Runs Bluetooth LE advertising for a reader state. start launches one connectable advertisement
 * per configured beacon id and, when beacons are enabled, one non-connectable beacon advertisement
 * per id. Each set's callback is kept so that stop can end exactly those sets. A ten-minute
 * TimeoutTask is started and cancelled alongside advertising, and any event delivered to onEvent
 * while running calls restart. The platform advertiser is fetched on first use and cached, and the
 * callbacks report each set's success or failure to the inherited ReaderState hooks.
 */
package gallera

import android.annotation.TargetApi
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.BluetoothLeAdvertiser
import android.content.Context
import android.os.Build
import android.os.ParcelUuid

import com.assaabloy.mobilekeys.api.ble.BleSupportHelper
import com.assaabloy.mobilekeys.api.ble.util.AdvertisementErrorCodeUtils
import com.assaabloy.mobilekeys.common.tools.HexUtils
import com.assaabloy.mobilekeys.common.tools.StringUtils

import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

import kotlin.collections.f_2

import org.slf4j.a_2

/**
 * Class sends Bluetooth advertisements.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class BleAdvertiser(
    context: Context,
    readerContext: ReaderContext,
    config: AdvertiseConfig,
    listener: ReaderListener
) : ReaderState(readerContext, context, config, listener), EventSubscriber<Any> {
    /**
     * Created in init with a timeout of TIMEOUT_MILLIS (600000 ms) and this object as its
     * subscriber; start starts it and stop cancels it.
     */
    private val lifecycleTask: TimeoutTask<Any>
    private var advertiser: BluetoothLeAdvertiser? = null
    /**
     * Callbacks of the connectable sets begun by the last start; stopAdvertising needs the same
     * instance to end each set.
     */
    private var connectableCallbacks: List<AdvertiseCallback> = emptyList()
    private var beaconCallbacks: List<AdvertiseCallback> = emptyList()

    init {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Thrown before lifecycleTask is assigned, so construction fails outright below API
            // 21.
            throw RuntimeException(StringDecoder.decode("", '\u00f1', '\u0005'))
        }
        lifecycleTask = TimeoutTask(readerContext, this, TIMEOUT_MILLIS)
    }

    override val isBluetoothEnabled: Boolean
        get() = BleSupportHelper.isBleEnabled(context, true)

    override fun start(): Boolean {
        lifecycleTask.start()
        startConnectableAdvertising()
        // Connectable sets always start first and beacon sets start only when enabled, while stop
        // tries to end both kinds.
        if (advertiseConfig.isBeaconEnabled) {
            startBeaconAdvertising()
        }
        return true
    }

    /**
     * Cancels the timeout first, then ends both kinds of set whether or not beacons were started;
     * with no stored callbacks the loops do nothing before the super calls.
     */
    override fun stop(): Boolean {
        lifecycleTask.cancel()
        stopConnectableAdvertising()
        stopBeaconAdvertising()
        return true
    }

    /**
     * Events that arrive while not running are dropped.
     */
    override fun onEvent(event: Any) {
        if (isRunning) {
            restart()
        }
    }

    private fun startConnectableAdvertising() {
        val config = advertiseConfig
        val deviceName = config.deviceName
        // A null or empty name leaves the adapter name unchanged, which matches
        // setIncludeDeviceName below being false in that case.
        if (deviceName != null && deviceName.isNotEmpty()) {
            bluetoothManager.adapter.name = config.deviceName
        }
        val callbacks = ArrayList<ConnectableCallback>()
        // One connectable set per beacon id, each with its own service UUID; three ids give three
        // sets and three callbacks.
        for (index in config.beaconIds) {
            val settings = AdvertiseSettings.Builder()
                .setAdvertiseMode(config.advertiseMode)
                .setConnectable(true)
                .setTxPowerLevel(config.txPowerLevel)
                .build()
            val serviceUuid = UuidUtils.createServiceUuid(config.baseUuid, index)
            val builder = AdvertiseData.Builder()
                .setIncludeDeviceName(!StringUtils.isEmpty(config.deviceName))
                .setIncludeTxPowerLevel(true)
                .addServiceUuid(ParcelUuid(serviceUuid))
            val callback = ConnectableCallback()
            if (config.useManufacturerData) {
                val manufacturerData = UuidUtils.buildSimplePayload(
                    config.manufacturerKey,
                    config.manufacturerNonce
                )
                builder.addManufacturerData(
                    config.manufacturerId,
                    manufacturerData
                )
                val data = builder.build()
                serviceUuid.toString()
                HexUtils.toHex(manufacturerData)
                getAdvertiser()!!.startAdvertising(settings, data, callback)
            } else {
                // In this branch the full payload goes into a separate scan response rather than
                // the main advertisement, and the useManufacturerData argument passed below is
                // always false here.
                val advertiseData = builder.build()
                val servicePayload = UuidUtils.buildFullPayload(
                    config.manufacturerKey,
                    config.manufacturerNonce,
                    config.payloadPart3,
                    config.payloadPart4,
                    config.payloadPart5,
                    config.payloadPart6,
                    config.payloadPart7,
                    config.useManufacturerData,
                    config.payloadPart9,
                    config.payloadPart10,
                    config.payloadPart11,
                )
                serviceUuid.toString()
                HexUtils.toHex(servicePayload)
                val data = AdvertiseData.Builder()
                    .addManufacturerData(advertiseConfig.manufacturerId, servicePayload)
                    .build()
                getAdvertiser()!!.startAdvertising(settings, advertiseData, data, callback)
            }
            callbacks.add(callback)
        }
        connectableCallbacks = callbacks
    }

    private fun stopConnectableAdvertising() {
        for (callback in connectableCallbacks) {
            val adv = getAdvertiser()
            if (adv != null) {
                adv.stopAdvertising(callback)
            }
        }
        super.stopConnectable()
    }

    private fun startBeaconAdvertising() {
        val config = advertiseConfig
        // Unlike the connectable path, the name is written even when it is null or empty.
        bluetoothManager.adapter.name = config.deviceName
        val callbacks = ArrayList<BeaconCallback>()
        var index = 0
        val ids = config.beaconIds
        while (index < ids.size) {
            val id = ids[index]
            val settings = AdvertiseSettings.Builder()
                .setAdvertiseMode(config.advertiseMode)
                .setConnectable(false)
                .setTimeout(60000)
                .setTxPowerLevel(config.txPowerLevel)
                .build()
            val data = buildBeaconData(config, id)
            val callback = BeaconCallback()
            getAdvertiser()!!.startAdvertising(settings, data, callback)
            callbacks.add(callback)
            ++index
        }
        beaconCallbacks = callbacks
    }

    private fun buildBeaconData(config: AdvertiseConfig, id: Int): AdvertiseData {
        // Fixed at 24 bytes: put throws BufferOverflowException if more is written, and array()
        // returns all 24 bytes, with any unwritten ones left as zero.
        val manufacturerData = ByteBuffer.allocate(24)
        // iBeacon type and payload length
        manufacturerData.put(2.toByte())
        manufacturerData.put(21.toByte())
        val beaconUUID = UuidUtils.createBeaconUuid(config.beaconBaseUuid, id)
        val bytes = UuidCodec.toBytes(beaconUUID)
        for (i in bytes) {
            manufacturerData.put(i)
        }
        val byteValue = HexUtils.toBytes(config.beaconHexString)
        for (i in f_2.Q(byteValue, 4)) {
            manufacturerData.put(i)
        }
        // measured power
        manufacturerData.put(181.toByte())
        // 76 is the Apple company identifier
        return AdvertiseData.Builder()
            .addManufacturerData(76, manufacturerData.array())
            .build()
    }

    private fun stopBeaconAdvertising() {
        for (callback in beaconCallbacks) {
            val adv = getAdvertiser()
            if (adv != null) {
                adv.stopAdvertising(callback)
            }
        }
        super.stopBeacon()
    }

    /**
     * Caches the adapter's advertiser on the first call; the adapter gives null when Bluetooth is
     * off or LE advertising is unsupported, and this throws IllegalStateException instead of
     * returning null.
     */
    private fun getAdvertiser(): BluetoothLeAdvertiser? {
        if (advertiser == null) {
            val adapter = bluetoothManager.adapter
            advertiser = adapter.bluetoothLeAdvertiser
            if (advertiser == null) {
                throw IllegalStateException(StringDecoder.decode("", ';', '\u0005'))
            }
        }
        return advertiser
    }

    /**
     * Forwards the platform's start result for one connectable set to the ReaderState hooks; one
     * instance is created per set.
     */
    internal inner class ConnectableCallback : AdvertiseCallback() {
        override fun onStartSuccess(settingsInEffect: AdvertiseSettings?) {
            onConnectableStarted()
        }

        override fun onStartFailure(errorCode: Int) {
            AdvertisementErrorCodeUtils.asString(errorCode)
            onConnectableFailed()
        }
    }

    /**
     * Same forwarding for one beacon set, reported through the beacon hooks instead.
     */
    internal inner class BeaconCallback : AdvertiseCallback() {
        override fun onStartSuccess(settingsInEffect: AdvertiseSettings?) {
            onBeaconStarted()
        }

        override fun onStartFailure(errorCode: Int) {
            AdvertisementErrorCodeUtils.asString(errorCode)
            onBeaconFailed()
        }
    }

    companion object {
        private val LOG = a_2.i(BleAdvertiser::class.java)
        private val TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(10L)
    }
}
