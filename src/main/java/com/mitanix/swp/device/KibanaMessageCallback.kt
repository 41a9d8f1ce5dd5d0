/*
 * Receives log events from the access library. It forwards a few door and Bluetooth events to
 * analytics under AccessEvents, and sends every event to DralaniaLogger under the ACCESS
 * component.
 */
package com.mitanix.swp.device

import analytics.sendAnalytics
import androidx.core.os.bundleOf
import app.util.ifBothNotNull
import eu.dralania.sharryaccess.domain.entity.RemoteLogger
import eu.dralania.sharrylogger.DralaniaLogger
import eu.dralania.sharrylogger.entity.KibanaMessage
import eu.dralania.sharrylogger.entity.LogComponent
import eu.dralania.sharrylogger.entity.LogLevel

class KibanaMessageCallback(private val app: App) : RemoteLogger {
    override fun log(level: LogLevel, message: KibanaMessage, extras: Map<String, String>?) {
        // Each mapped message becomes an action name plus an optional parameter pair. For example,
        // AccessFailedOpen sends action DoorOpenning with openningResult set to error. IssueCard
        // has no pair, so ifBothNotNull adds nothing and only the action is sent.
        when (message) {
            KibanaMessage.AccessUserTriggeredIssueCard -> ("IssueCard" to null)
            KibanaMessage.AccessOpened -> ("DoorOpenning" to ("openningResult" to "success"))
            KibanaMessage.AccessFailedOpen -> ("DoorOpenning" to ("openningResult" to "error"))
            KibanaMessage.BleTurnedOn -> ("BluetoothStateChange" to ("bluetoothStatus" to "on"))
            KibanaMessage.BleTurnedOff -> ("BluetoothStateChange" to ("bluetoothStatus" to "off"))
            else -> null
        }?.let {
            App.getFirebaseAnalyticsOf(app).sendAnalytics("AccessEvents", bundleOf("action" to it.first).apply {
                ifBothNotNull(it.second?.first, it.second?.second) { safeParameterName, safeActionResult ->
                    putString(
                        safeParameterName,
                        safeActionResult
                    )
                }
            })
        }

        // Every message is logged here, mapped or not. A missing user name becomes an empty
        // string, and null extras become an empty map.
        DralaniaLogger.logEvent(
            userUuid = App.getSignedInUserRepositoryOf(app).currentUserName ?: "",
            component = LogComponent.ACCESS,
            level = level,
            kibanaMessage = message,
            extras = extras.orEmpty()
        )
    }
}
