/*
 * Turns the access SDK's NFC and BLE callbacks into app-wide outcome signals. Each success or
 * failure callback posts true or false to DralaniaAccess.openingEvent, logs an INFO action tagged
 * with its connection name, and posts a Success or Warning user message. Both listener objects are
 * created once with the singleton. register hands them to the SDK together, and
 * BiostarSdkManager.init2 calls it from its init result callback, so neither listener gets events
 * before then.
 */
package eu.dralania.sharryaccess.manager.biostar

import com.belrevo.android.libsupremaac.SupremaAc
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.ConnectionType
import eu.dralania.sharryaccess.domain.entity.UserMessage
import eu.dralania.sharrylogger.entity.KibanaMessage
import eu.dralania.sharrylogger.entity.LogLevel

/**
 * Registry of Biostar-related event listeners. Should be registered in [BiostarSdkManager.init2].
 */
object BiostarEventRegistry {
    /**
     * Returns the object itself, so BiostarEventRegistry.instance and BiostarEventRegistry can be
     * used interchangeably.
     */
    val instance get() = this
    /**
     * NFC outcomes: onAuthResult reports a failure with a status code, onAuthState a successful opening.
     */
    private val nfcListener = object : SupremaAc.AuthEventAdapter() {
        override fun onAuthResult(status: Int) {
            super.onAuthResult(status)
            DralaniaAccess.openingEvent.postValue(false)
            // The status code is appended to the failure text. For example, status 5 gives
            // AccessFailedOpen.message followed by " | NFC | openingStatus: 5". The success path
            // logs the fixed AccessOpened message instead.
            DralaniaAccess.logAction(LogLevel.INFO, ConnectionType.NFC_CONNECTION.connectionName, "Failed to open", KibanaMessage(KibanaMessage.AccessFailedOpen.message + " | NFC | openingStatus: $status"))
            DralaniaAccess.userMessage.postValue(UserMessage.Warning)
        }

        override fun onAuthState(type: Int, status: Int) {
            super.onAuthState(type, status)
            // onAuthState counts as a successful opening whatever its type and status values are;
            // neither is checked or logged.
            DralaniaAccess.openingEvent.postValue(true)
            DralaniaAccess.logAction(LogLevel.INFO, ConnectionType.NFC_CONNECTION.connectionName, "Opened", KibanaMessage.AccessOpened)
            DralaniaAccess.userMessage.postValue(UserMessage.Success)
        }


    }

    /**
     * BLE outcomes: onFailed reports a failed session with a status, onSuccess a closed session with
     * the door opened; onStarted and onReleased only defer to the base class.
     */
    private val bleListener = object : SupremaAc.EventListener() {
        override fun onFailed(status: Int) {
            super.onFailed(status)
            DralaniaAccess.openingEvent.postValue(false)
            // The BLE failure text follows the same pattern as NFC, with " | BLE | openingStatus:
            // " and the status code appended.
            DralaniaAccess.logAction(LogLevel.INFO, ConnectionType.BLE_CONNECTION.connectionName, "Session failed, door failed to open", KibanaMessage(KibanaMessage.AccessFailedOpen.message + " | BLE | openingStatus: $status"))
            DralaniaAccess.userMessage.postValue(UserMessage.Warning)

        }

        override fun onSuccess(status: Int) {
            super.onSuccess(status)
            // Produces the same three outputs as the NFC success path, differing only in the BLE
            // connection name and the log text.
            DralaniaAccess.openingEvent.postValue(true)
            DralaniaAccess.logAction(LogLevel.INFO, ConnectionType.BLE_CONNECTION.connectionName, "Session closed, door opened", KibanaMessage.AccessOpened)
            DralaniaAccess.userMessage.postValue(UserMessage.Success)

        }

        override fun onStarted(status: Int) {
            super.onStarted(status)
        }

        override fun onReleased() {
            super.onReleased()
        }


    }

    fun register() {
        // Passes both listeners in one call, BLE first and NFC second; calling register again
        // hands the SDK the same two instances.
        SupremaAc.getInstance().setEventListener(bleListener, nfcListener)
    }

    fun unregister() {
    }
}
