/*
 * Wraps the mobile keys SDK in one singleton whose lazily built factory is reached by every other
 * method, so the first call to any of them configures the SDK from DralaniaAccess.accessConfig.
 * Setup, startup, update and unregister pass the SDK a callback adapter or progress listener that
 * logs the result through DralaniaAccess.logAction before running the caller's lambda. Reader
 * methods go through the factory's origiReaderConnectionController to start and stop scanning and
 * to open a door at the first listed reader. DralaniaAccess must be configured before this object
 * is first touched, because its name fields read accessConfig during object initialization.
 */
package eu.dralania.sharryaccess.manager.hid

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.selbevia.origo.api.OrigoMobileKey
import com.selbevia.origo.api.OrigoMobileKeysException
import com.selbevia.origo.api.ble.OrigoOpeningType
import com.selbevia.origo.api.ble.OrigoScanMode
import com.selbevia.origo.api.g_2
import eu.dralania.sharryaccess.ResourceIds
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.data.extension.uiWork
import eu.dralania.sharryaccess.domain.entity.AccessActions
import eu.dralania.sharryaccess.manager.AccessActionService
import eu.dralania.sharrylogger.entity.KibanaMessage
import eu.dralania.sharrylogger.entity.LogLevel

object HidSdkManager {

    /**
     * Computed once when the object is first touched, so accessConfig must already be set; with
     * applicationName Demo this name ends in -Demo.
     */
    private val baseName: String = "HID-ExampleCompany-${DralaniaAccess.accessConfig.applicationName}"
    /**
     * Adds the version after the base part: applicationName Demo, versionName 1.2 and versionCode
     * 7 give a name ending in -Demo-1.2 (7).
     */
    private val fullName: String =
        "HID-ExampleCompany-${DralaniaAccess.accessConfig.applicationName}-${DralaniaAccess.accessConfig.versionName} (${DralaniaAccess.accessConfig.versionCode})"

    // The SDK is initialized only once, on first access
    private val mobileKeysFactory: g_2 by lazy {

        // The setup block below runs only when t() on this factory returns false; otherwise the
        // factory is returned as it is. If the block throws, Kotlin's lazy caches nothing and the
        // next access runs it again.
        val factory = g_2.f()

        if (!factory.t()) {

            var bleScan: com.selbevia.origo.api.ble.c_2
            // With foreground scanning the options array holds two scan objects, both built on
            // DralaniaAccess.context and both given a true flag; otherwise the array is empty.
            val bleConnectionOptions = if (DralaniaAccess.accessConfig.useForegroundScanning) {
                bleScan = com.selbevia.origo.api.ble.i_2(DralaniaAccess.context)
                bleScan.j(true)
                arrayOf(bleScan, com.selbevia.origo.api.ble.j_2(DralaniaAccess.context)
                    .apply { k(true) })
            } else {
                arrayOf<com.selbevia.origo.api.ble.c_2>()
            }
            // Every configured service code is spread into the vararg after the options array, so
            // an empty serviceCodes list passes the options alone.
            var hfConfiguration =
                com.selbevia.origo.api.ble.h_2.a_2(bleConnectionOptions,
                    *DralaniaAccess.accessConfig.serviceCodes.toTypedArray()).b(true)
                    .c(OrigoScanMode.OPTIMIZE_PERFORMANCE).a()

            // Combines baseName and fullName with an NFC config that asks to attempt NFC while the
            // screen is off.
            val config = com.selbevia.origo.api.b_2.a_2().c(baseName).b(fullName)
                .d(
                    app.nfc.hce.NfcConfigWrapper.NfcConfigBuilder().setAttemptNfcWithScreenOff(true)
                        .build()
                ).a()

            // The context, both configurations and baseName are handed to the factory here and
            // nowhere else in this object.
            factory.q(
                DralaniaAccess.context,
                config, hfConfiguration, baseName
            )
        }
        factory
    }

    /**
     * Builds the SDK factory on first use, then hands over to the caller.
     */
    fun initialize(onInitialized: () -> Unit) {
        // Reading the property forces the lazy block; if that block throws, the exception leaves
        // this method and onInitialized never runs. Otherwise onInitialized runs at once, on the
        // calling thread.
        mobileKeysFactory
        onInitialized.invoke()
    }

    private fun createOpenDoorNotification(): Notification {
        // Throws if DralaniaAccess.context is null. Priority -1 is
        // NotificationCompat.PRIORITY_LOW, and ongoing keeps the user from swiping the
        // notification away.
        return NotificationCompat.Builder(DralaniaAccess.context!!, DralaniaAccess.channelId)
            .setSmallIcon(DralaniaAccess.notificationIconDrawableRes)
            .setOngoing(true)
            .setPriority(-1)
            .addAction(
                NotificationCompat.Action(
                    ResourceIds.secondResourceId,
                    DralaniaAccess.openDoorStringRes?.toInt()?.let {
                        // When openDoorStringRes is null the action gets no title instead of
                        // failing.
                        DralaniaAccess.context!!.getString(
                            it
                        )
                    },
                    PendingIntent.getService(
                        DralaniaAccess.context,
                        System.currentTimeMillis().toInt(),
                        Intent(
                            DralaniaAccess.context,
                            AccessActionService::class.java
                        )
                            .apply {
                                // Tapping the action starts AccessActionService with this extra,
                                // keyed by OPEN_DOOR's name. The request code is the current time
                                // cut to its low 32 bits, so it changes between calls and can be
                                // negative.
                                putExtra(AccessActions.OPEN_DOOR.name, true)
                            },
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )
            )
            .build()
    }

    /**
     * Registers the endpoint with invitationCode, and does nothing when mobileKeys is null.
     * endpointSetupCallback runs only after the SDK reports completion and the success is logged;
     * a failure is only logged, so the caller is never told.
     */
    fun setupEndpoint(
        invitationCode: String,
        endpointSetupCallback: () -> Unit
    ) {
        mobileKeysFactory.mobileKeys?.run {
                endpointSetup(
                    MobileKeysCallbackAdapter(
                        {
                            DralaniaAccess.logAction(
                                LogLevel.INFO,
                                "Endpoint setup SDK",
                                "Success",
                                KibanaMessage("Access SEOS setup")
                            )
                            endpointSetupCallback.invoke()
                        },
                        { e ->
                            DralaniaAccess.logAction(
                                LogLevel.ERROR,
                                "Endpoint setup SDK",
                                e?.message,
                                KibanaMessage(
                                    "${KibanaMessage.AccessErrorSeosSDK.message} | endpointSetupSDK | ${e?.message}"
                                )
                            )
                        }
                    ),
                    invitationCode
                )
            }
    }

    /**
     * On completion it logs, calls HidConnectionManager.connect() and only then runs the caller's
     * lambda, so the connection is requested before the caller continues. A failure is only
     * logged, and a null mobileKeys means neither path runs.
     */
    fun startApplication(applicationStartedCallback: () -> Unit) {
            mobileKeysFactory.mobileKeys?.applicationStartup(MobileKeysCallbackAdapter(
                {
                    DralaniaAccess.logAction(
                        LogLevel.INFO,
                        "Application startup SDK",
                        "Success",
                        KibanaMessage("Access Startup SDK")
                    )
                    HidConnectionManager.connect()
                    applicationStartedCallback.invoke()
                },
                { e ->
                    DralaniaAccess.logAction(
                        LogLevel.ERROR,
                        "Application startup SDK",
                        e?.message,
                        KibanaMessage(
                            "${KibanaMessage.AccessErrorSeosSDK.message} | applicationStartupSDK | ${e?.message}"
                        )
                    )
                }
            ))
    }

    /**
     * endpointUpdatedFailed is optional; without it, failures and updates that leave no endpoint
     * set up are only logged.
     */
    fun updateEndpoint(
        endpointUpdatedSuccess: () -> Unit,
        endpointUpdatedFailed: (() -> Unit)? = null
    ) {
            mobileKeysFactory.mobileKeys?.endpointUpdate(MobileKeysProgressListener(
                {
                    // The success log records only whether any key is listed after the update; an
                    // SDK exception while listing is logged as if no key were found.
                    val kibanaMessage = try {
                        if (mobileKeysFactory.mobileKeys.listMobileKeys().isNotEmpty()) {
                            KibanaMessage.AccessSeosUpdated
                        } else {
                            KibanaMessage.AccessSeosUpdatedNoCard
                        }
                    } catch (e: OrigoMobileKeysException) {
                        KibanaMessage.AccessSeosUpdatedNoCard
                    }
                    DralaniaAccess.logAction(
                        LogLevel.INFO,
                        "Endpoint update SDK",
                        "Success",
                        kibanaMessage
                    )
                    // A finished update still counts as failed while the endpoint is not set up
                    if (isEndpointSetup()) {
                        endpointUpdatedSuccess.invoke()
                    } else {
                        endpointUpdatedFailed?.invoke()
                    }
                },
                { e ->
                    DralaniaAccess.logAction(
                        LogLevel.ERROR,
                        "Endpoint update SDK",
                        e?.message,
                        KibanaMessage(
                            "${KibanaMessage.AccessErrorSeosSDK.message} | endpointUpdateSDK | ${e?.message}"
                        )
                    )
                    endpointUpdatedFailed?.invoke()
                }
            ))
    }

    /**
     * Returns null when no key is listed or listing throws; the SDK exception prints its cause
     * message to standard output, and any other exception is dropped without output.
     */
    fun getFirstMobileKey(): OrigoMobileKey? {
        return try {
            mobileKeysFactory.mobileKeys.listMobileKeys()
                .firstOrNull()
        } catch (ex: OrigoMobileKeysException) {
            println("cardFromSdk - OrigoMobileKeysException - " + ex.causeMessage)
            null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * unregisterEndpointCallback runs only after a completed unregister; errors are only logged,
     * and a null mobileKeys means nothing is called.
     */
    fun unregisterEndpoint(unregisterEndpointCallback: () -> Unit) {
            mobileKeysFactory.mobileKeys?.unregisterEndpoint(
                MobileKeysProgressListener(
                    {
                        DralaniaAccess.logAction(
                            LogLevel.INFO,
                            "Unregister endpoint",
                            "Unregistered"
                        )
                        unregisterEndpointCallback.invoke()
                    },
                    { e ->
                        DralaniaAccess.logAction(
                            LogLevel.ERROR,
                            "Unregister endpoint",
                            e?.message
                        )
                    }
                )
            )
    }

    /**
     * Comparing with true turns a null mobileKeys into false.
     */
    fun isEndpointSetup(): Boolean = mobileKeysFactory.mobileKeys?.isEndpointSetupComplete == true

    /**
     * Reading mobileKeysFactory here first runs the lazy setup if it has not run yet.
     */
    fun isSdkInitialized(): Boolean = mobileKeysFactory.t()

    fun isReaderConnected(): Boolean = mobileKeysFactory.origiReaderConnectionController.b()

    /**
     * Does nothing unless a reader is connected and one is listed. Only the first listed reader is
     * passed to d() with the application-specific opening type, and any exception is printed
     * instead of thrown.
     */
    fun openDoor() {
        if (isReaderConnected()) {
            val connectedReader = mobileKeysFactory.origiReaderConnectionController.listReaders()

            connectedReader.firstOrNull()?.let { reader ->
                try {
                    mobileKeysFactory.origiReaderConnectionController
                        .d(
                            reader,
                            OrigoOpeningType.APPLICATION_SPECIFIC
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * a() runs on the calling thread before the uiWork block. Without foreground scanning f() is
     * called and no notification is built. Only IllegalStateException is caught, and that failure
     * is logged at INFO, the same level as success.
     */
    fun startHardwareScanning() {
        try {
            val controller = mobileKeysFactory.origiReaderConnectionController

            controller.a()

            // Foreground scanning shows the open door notification
            uiWork {
                if (DralaniaAccess.accessConfig.useForegroundScanning) {
                    controller.e(createOpenDoorNotification())
                } else {
                    controller.f()
                }
            }

            DralaniaAccess.logAction(
                LogLevel.INFO,
                "Start hardware scanning",
                "Hardware scanning started",
                KibanaMessage.AccessScanning
            )
        } catch (e: IllegalStateException) {
            DralaniaAccess.logAction(
                LogLevel.INFO,
                "Start hardware scanning",
                "Hardware scanning failed",
                KibanaMessage("Access scanning failed | ${e.message}")
            )
        }
    }

    /**
     * Acts only when controller.b() returns true; otherwise nothing is stopped or logged.
     */
    fun stopHardwareScanning() {
        val controller = mobileKeysFactory.origiReaderConnectionController

        if (controller.b()) {
            controller.g()

            DralaniaAccess.logAction(
                LogLevel.INFO,
                "Stop hardware scanning",
                "Hardware scanning stopped",
                KibanaMessage.AccessStoppedScanning
            )
        }
    }
}
