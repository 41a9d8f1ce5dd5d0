/*
 * Connects the reader SDK's BLE and NFC session callbacks to the same outcome signals used by the
 * other access managers. A reported success posts true to DralaniaAccess.openingEvent, logs
 * AccessOpened and shows a Success message; a failure posts false and logs AccessFailedOpen with
 * the reported status or info type. The two controllers and two receivers are lazy singletons, and
 * the controllers take DralaniaAccess.context at first use. connect always calls disconnect first,
 * then passes the BLE receiver to readerConnectionCallback.g and registers the NFC receiver with
 * the HCE session controller.
 */
package eu.dralania.sharryaccess.manager.hid

import com.selbevia.origo.api.OrigoReaderConnectionInfoType
import com.selbevia.origo.api.ble.OrigoOpeningStatus
import com.selbevia.origo.api.ble.OrigoOpeningType
import com.selbevia.origo.api.ble.b_2
import com.selbevia.origo.api.ble.e_2
import com.selbevia.origo.api.ble.f_2
import com.selbevia.origo.api.ble.g_2
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.ConnectionType
import eu.dralania.sharryaccess.domain.entity.UserMessage
import eu.dralania.sharryaccess.manager.makeReaderVisualCallback as postUserMessage
import eu.dralania.sharrylogger.entity.KibanaMessage
import eu.dralania.sharrylogger.entity.KibanaMessage.AccessFailedOpen
import eu.dralania.sharrylogger.entity.KibanaMessage.AccessOpened
import eu.dralania.sharrylogger.entity.LogLevel
import app.nfc.hce.HceSessionCallbacks as c_2

/**
 * Holds no mutable fields of its own; any session state lives inside the two lazily created
 * controllers.
 */
internal object HidConnectionManager {
    /**
     * Created lazily on first access, so DralaniaAccess.context must already be set when connect or
     * disconnect is first called.
     */
    private val readerConnectionCallback: f_2
            by lazy { f_2(DralaniaAccess.context) }
    /**
     * Built lazily, so one receiver instance exists and the same one is passed on every connect.
     */
    private val bleConnectionReceiver
            by lazy {
        object : g_2 {
            override fun a(
                connection: e_2,
                type: OrigoOpeningType
            ) {
                // Only logs here; opening a session posts no opening outcome or user message.
                DralaniaAccess.logAction(
                    LogLevel.INFO,
                    ConnectionType.BLE_CONNECTION.connectionName,
                    "Session Opened"
                )
            }

            override fun b(connection: e_2, info: b_2?) {
                // info may be null. info?.a() then yields null, which fails the SUCCESS check,
                // takes the failure branch and is logged as "openingStatus: null".
                if (info?.a() == OrigoOpeningStatus.SUCCESS) {
                    DralaniaAccess.openingEvent.postValue(true)
                    DralaniaAccess.logAction(
                        LogLevel.INFO,
                        ConnectionType.BLE_CONNECTION.connectionName,
                        "Session closed, door opened",
                        AccessOpened
                    )
                    postUserMessage(UserMessage.Success)
                } else {
                    // Unlike the failure branch of c, this branch posts no Warning user message;
                    // only openingEvent and the log record the failure.
                    DralaniaAccess.openingEvent.postValue(false)
                    DralaniaAccess.logAction(
                        LogLevel.INFO,
                        ConnectionType.BLE_CONNECTION.connectionName,
                        "Session closed, door failed to open",
                        KibanaMessage(
                            AccessFailedOpen.message + " | BLE | openingStatus: ${info?.a()}"
                        )
                    )
                }
            }

            override fun c(
                connection: e_2,
                type: OrigoOpeningType,
                status: OrigoOpeningStatus?
            ) {
                // A null status also falls into the else branch and is logged as "openingStatus:
                // null", with a Warning message shown.
                if (status == OrigoOpeningStatus.SUCCESS) {
                    DralaniaAccess.openingEvent.postValue(true)
                    DralaniaAccess.logAction(
                        LogLevel.INFO,
                        ConnectionType.BLE_CONNECTION.connectionName,
                        "Session failed, door opened",
                        AccessOpened
                    )

                    // postUserMessage is the imported makeReaderVisualCallback, used here instead
                    // of posting to DralaniaAccess.userMessage directly.
                    postUserMessage(UserMessage.Success)
                } else {
                    DralaniaAccess.openingEvent.postValue(false)
                    DralaniaAccess.logAction(
                        LogLevel.INFO,
                        ConnectionType.BLE_CONNECTION.connectionName,
                        "Session failed, door failed to open",
                        KibanaMessage(
                            AccessFailedOpen.message + " | BLE | openingStatus: $status"
                        )
                    )
                    postUserMessage(UserMessage.Warning)
                }
            }

        }
    }
    /**
     * Created lazily from DralaniaAccess.context, the same way as readerConnectionCallback.
     */
    private val hceConnectionCallback: app.nfc.hce.HceSessionController
            by lazy { app.nfc.hce.HceSessionController(DralaniaAccess.context) }
    private val nfcConnectionReceiver
            by lazy {
        object : c_2 {
            override fun onHceSessionOpened() {
                DralaniaAccess.logAction(
                    LogLevel.INFO,
                    ConnectionType.NFC_CONNECTION.connectionName,
                    "Session Opened"
                )
            }

            override fun onReaderConnectionInfo(connectionInfoType: OrigoReaderConnectionInfoType?) {
                 // Only INFO_CORRECT_LENGTH counts as an opening. Every other info type, including
                 // null, is treated as a failure and logged by its enum name, or "null" when
                 // absent.
                 when (connectionInfoType) {
                    OrigoReaderConnectionInfoType.INFO_CORRECT_LENGTH -> {
                        DralaniaAccess.openingEvent.postValue(true)
                        DralaniaAccess.logAction(
                            LogLevel.INFO,
                            ConnectionType.NFC_CONNECTION.connectionName,
                            "Opened",
                            AccessOpened
                        )
                        postUserMessage(UserMessage.Success)
                    }
                    else -> {
                        DralaniaAccess.openingEvent.postValue(false)
                        DralaniaAccess.logAction(
                            LogLevel.INFO,
                            ConnectionType.NFC_CONNECTION.connectionName,
                            "Failed to open",
                            KibanaMessage(AccessFailedOpen.message + " | NFC | connectionInfoType: ${connectionInfoType?.name}")
                        )
                        postUserMessage(UserMessage.Warning)
                    }
                }
            }

            override fun onHceSessionClosed(sessionClosedReason: Int) {
                // The close reason code is not included in the log; only the fact that the session
                // closed is recorded.
                DralaniaAccess.logAction(
                    LogLevel.INFO,
                    ConnectionType.NFC_CONNECTION.connectionName,
                    "Session Closed"
                )
            }


        }
    }

    /**
     * Initializes connection receivers for both BLE and NFC connections.
     */
    fun connect() {
        // Running the unregister steps first means every connect, even a repeated one, goes
        // through a full unregister then register cycle on the same controllers.
        disconnect()
        readerConnectionCallback?.g(bleConnectionReceiver)
        hceConnectionCallback?.register(nfcConnectionReceiver)
    }

    /**
     * Can be called without a prior connect; the first call creates both controllers lazily and
     * then asks each to drop its receiver.
     */
    fun disconnect() {
        readerConnectionCallback?.h()
        hceConnectionCallback?.unregister()
    }
}
