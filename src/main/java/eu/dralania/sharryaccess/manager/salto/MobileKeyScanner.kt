package eu.dralania.sharryaccess.manager.salto

import com.oblevex.justinmobile.sdk.ble.JustinBle
import com.oblevex.justinmobile.sdk.ble.OpeningResultCallback
import com.oblevex.justinmobile.sdk.ble.PeripheralFoundCallback
import com.oblevex.justinmobile.sdk.exceptions.JustinException
import com.oblevex.justinmobile.sdk.hce.HceSettings
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.ConnectionType
import eu.dralania.sharryaccess.domain.entity.UserMessage
import eu.dralania.sharryaccess.manager.makeReaderVisualCallback
import eu.dralania.sharrylogger.entity.KibanaMessage
import eu.dralania.sharrylogger.entity.LogLevel
import lockdata.AuditTrail

/**
 * Opens SALTO locks through the JustIN SDK with the stored binary key: over NFC the phone presents
 * the key when held at a lock, over BLE a lock in range is found and sent the key.
 */
object MobileKeyScanner {

    private var justinBle: JustinBle? = null

    /**
     * Arms NFC opening with the binary key.
     */
    fun startNfcScanning(binaryKey: String) {
        HceSettings.mobileKey = binaryKey
        DralaniaAccess.logAction(
            LogLevel.INFO, ConnectionType.NFC_CONNECTION.connectionName, "Scanning", KibanaMessage.AccessScanning
        )
    }

    /**
     * Back to opening mode: no key is presented over NFC and a running BLE opening is stopped.
     */
    fun startNfcOpening() {
        HceSettings.mobileKey = null
        justinBle?.stopOpening()
    }

    /**
     * Scans for a lock over BLE and opens it with the binary key.
     */
    fun startBleOpening(binaryKey: String) {
        val context = DralaniaAccess.context ?: return
        val ble = justinBle ?: JustinBle(context.applicationContext).also { justinBle = it }
        ble.startOpening(binaryKey, object : OpeningResultCallback, PeripheralFoundCallback {
            override fun onPeripheralFound() {
                DralaniaAccess.logAction(
                    LogLevel.INFO, ConnectionType.BLE_CONNECTION.connectionName, "Lock found"
                )
            }

            override fun onOpeningSuccess(auditTrail: AuditTrail) {
                DralaniaAccess.openingEvent.postValue(true)
                DralaniaAccess.logAction(
                    LogLevel.INFO,
                    ConnectionType.BLE_CONNECTION.connectionName,
                    "Door opened",
                    KibanaMessage.AccessOpened
                )
                makeReaderVisualCallback(UserMessage.Success)
            }

            override fun onError(exception: JustinException) {
                DralaniaAccess.openingEvent.postValue(false)
                DralaniaAccess.logAction(
                    LogLevel.ERROR,
                    ConnectionType.BLE_CONNECTION.connectionName,
                    "Door failed to open: ${exception.errorCode}",
                    KibanaMessage(KibanaMessage.AccessFailedOpen.message + " | " + exception.errorCode)
                )
                makeReaderVisualCallback(UserMessage.Warning)
            }
        })
    }
}
