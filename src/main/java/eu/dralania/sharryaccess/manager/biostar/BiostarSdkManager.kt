/*
 * Wraps the SupremaAc singleton for the rest of the app. init2 initializes the SDK with the app
 * context; once the SDK reports a result, it registers BiostarEventRegistry's listeners and runs
 * the caller's startup callback. startBleScanning runs a fuller init that switches on the BLE and
 * NFC flags. Then, on the UI thread, it loads stored cards and starts scanning only if at least
 * one card id exists. setupEndpoint writes a key as custom card data, stop clears SDK state and
 * scanning, and isLoggedIn depends only on BiostarAccessManager having a stored key.
 */
package eu.dralania.sharryaccess.manager.biostar

import com.belrevo.android.libsupremaac.SupremaAc
import eu.dralania.sharryaccess.DralaniaAccess
import org.jetbrains.anko.runOnUiThread
import callback.InitCallback as a_2

/**
 * Helper class for Biostar SDK.
 */
internal object BiostarSdkManager {
    val instance get() = this

    /**
     * Initializes Biostar resources.
     */
    fun init2(applicationStartedCallback: () -> Unit) {
        SupremaAc.getInstance().init(DralaniaAccess.context, object : a_2 {
            // The result flag is not checked, so listeners are registered and the startup callback
            // fires whether init reports true or false.
            override fun onResult(result: Boolean) {
                // register callbacks for events processing
                BiostarEventRegistry.register()

                // Runs only after registration, so once the caller continues, SDK opening events
                // already reach BiostarEventRegistry.
                applicationStartedCallback()
            }
        })
    }

    /**
     * Connects to the nearest Biostar device.
     */
    fun connectNearestDevice2() {
        val supremaAc = SupremaAc.getInstance()

        supremaAc.connectNearestDevice()
    }

    /**
     * Starts scanning for nearby Biostar devices endpoint.
     */
    fun startBleScanning() {
        val supremaAc = SupremaAc.getInstance()

        supremaAc.init(DralaniaAccess.context, true, DralaniaAccess.appName,
                DralaniaAccess.notificationIconDrawableRes,
                null, object : a_2 {
            override fun onResult(result: Boolean) {
                // If the singleton is null, returns from the callback without setting any flag.
                val instance = SupremaAc.getInstance() ?: return

                instance.setBleBackgroundFlag(true)
                instance.setBleFlag(true)
                instance.setNFCBackgroundFlag(true)
                instance.setNFCFlag(true)
                instance.setNFCKeepAlive(true)

                // If DralaniaAccess.context is null, the safe call skips the whole block, so no
                // card is loaded and scanning never starts.
                DralaniaAccess.context?.runOnUiThread {
                    instance.loadCard()
                    val cardIdList = instance.cardIdList
                    // A null or empty card list skips scanning, vibration setup and card
                    // activation together; all three happen only when at least one card id is
                    // loaded.
                    if (cardIdList != null && cardIdList.isNotEmpty()) {
                        instance.startBleScan()
                        instance.setVibrationAtCertification(100, 3000)
                        instance.setCardActivated(true)
                    }
                }
            }
        })
    }

    /**
     * Clears the state of the Biostar SDK and stops BLE scanning.
     */
    fun stop() {
        // The safe call makes stop a no-op when the singleton is null; otherwise clear runs before
        // stopBleScan.
        SupremaAc.getInstance()?.let {
            with (it) {
                clear()
                stopBleScan()
            }
        }
    }

    /**
     * Removes the stored access card.
     */
    fun removeCard() {
        val supremaAc = SupremaAc.getInstance()

        supremaAc.removeAcCard()
    }

    /**
     * True whenever a key is stored, regardless of whether the SDK is initialized or a card is
     * loaded.
     */
    fun isLoggedIn(): Boolean = BiostarAccessManager.loadStoredKey() != null

    /**
     * Sets the custom card data to the given key.
     */
    fun setupEndpoint(binaryKey: String, endpointSetupCallback: () -> Unit) {
        // The card data write goes through runOnUiThread, but endpointSetupCallback runs right
        // after on the calling thread, so from a background thread the callback can fire before
        // the key is set. If context is null, the key is never written, yet the callback still
        // runs.
        DralaniaAccess.context?.runOnUiThread { SupremaAc.getInstance().setCardDataCustom(binaryKey) }
        endpointSetupCallback()
    }
}
