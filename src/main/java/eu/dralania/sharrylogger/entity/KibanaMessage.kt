/*
 * Defines a catalogue of fixed log message texts as singleton objects, each of which is a subclass
 * holding one constant string in message. The base class is open and its constructor is public, so
 * code can also build one-off messages with any text alongside the predefined ones. The objects
 * are grouped by name prefix (App, Security, Api, User, Notification, Access, Ble, Nfc, Location),
 * but only the Kotlin name carries the group; the message text does not.
 */
package eu.dralania.sharrylogger.entity

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming the class. Each nested object carries its
 * own annotation because nested objects compile to separate classes.
 */
@Keep
open class KibanaMessage(val message: String) {
    @Keep object AppLaunched: KibanaMessage("App launched")
    @Keep object AppTerminated: KibanaMessage("App terminated")
    @Keep object AppCrashed: KibanaMessage("App crashed")
    @Keep object SecurityRootedDevice: KibanaMessage("Rooted device")

    @Keep object ApiFailedCommunicate: KibanaMessage("Failed to communicate with api")
    @Keep object ApiFailedParseResponse: KibanaMessage("Failed to parse api response")
    @Keep object ApiOffline: KibanaMessage("App is offline")

    /**
     * This text is capitalised per word, unlike the sentence-case texts around it, so exact-text
     * matching must keep that casing.
     */
    @Keep object RequestTimeline: KibanaMessage("Request Timeline")

    @Keep object UserLogin: KibanaMessage("User login")
    @Keep object UserLogout: KibanaMessage("User logout")
    @Keep object UserTokenExpired: KibanaMessage("User token expired")
    @Keep object UserTokenRefreshed: KibanaMessage("User was refreshed")
    @Keep object UserTokenRefreshFailed: KibanaMessage("Failed refresh tokens")

    @Keep object NotificationRegisteringDeviceToken: KibanaMessage("Registering device token")
    @Keep object NotificationRemoteAuthorizationGranted: KibanaMessage("Remote notification authorization granted")
    @Keep object NotificationRemoteAuthorizationNotGranted: KibanaMessage("Remote notification authorization not granted")
    @Keep object NotificationReceivedRemoteNotification: KibanaMessage("Received remote notification")
    @Keep object NotificationReceivedNotValidRemoteNotification: KibanaMessage("Received not valid remote notification")

    /**
     * Access texts carry no access prefix, so "Opened" alone does not identify the group; only the
     * object name does.
     */
    @Keep object AccessOpened: KibanaMessage("Opened")
    @Keep object AccessFailedOpen: KibanaMessage("Failed to open")
    @Keep object AccessScanning: KibanaMessage("Scanning")
    @Keep object AccessStoppedScanning: KibanaMessage("Stopped scanning")

    @Keep object BleTurnedOn: KibanaMessage("BLE turned on")
    @Keep object BleTurnedOff: KibanaMessage("BLE turned off")
    @Keep object BleIsNotAllowed: KibanaMessage("BLE is not allowed")
    @Keep object BleStatusUnknown: KibanaMessage("BLE status is unknown")

    @Keep object NfcTurnedOn: KibanaMessage("NFC turned on")
    @Keep object NfcTurnedOff: KibanaMessage("NFC turned off")
    @Keep object NfcIsNotSupported: KibanaMessage("NFC is not supported")

    @Keep object LocationServicesDisabled: KibanaMessage("Location services are disabled")
    @Keep object LocationServicesAllowed: KibanaMessage("Location services are allowed")
    @Keep object LocationServicesAllowedOnlyForeground: KibanaMessage("Location services are allowed only in foreground")

    @Keep object AccessUserWithoutPermission: KibanaMessage("User without permissions")
    @Keep object AccessUserPermissionValidateUsingCacheData: KibanaMessage("User permissions validated using cached data")
    @Keep object AccessUserCannotValidatePermission: KibanaMessage("Cannot validate user permissions")

    @Keep object AccessUserAnotherUserWithCardOnDevice: KibanaMessage("There is another user with card on this device")

    @Keep object AccessReadyToGenerateCard: KibanaMessage("Ready to generate card")
    @Keep object AccessAnotherUserCard: KibanaMessage("Another user card")

    @Keep object AccessCardIsAtAnotherDevice: KibanaMessage("Card is at another device")
    @Keep object AccessExpectingCard: KibanaMessage("Expecting card")
    @Keep object AccessExpectingCardFailedAfterTimeout: KibanaMessage("Expecting card failed after timeout")

    @Keep object AccessCardIsNotActive: KibanaMessage("Card is not active")
    @Keep object AccessCardIsRevoked: KibanaMessage("Card is revoked")

    @Keep object AccessErrorSeosSDK: KibanaMessage("Error while communicating with seos sdk")
    @Keep object AccessSeosUpdated: KibanaMessage("Seos updated")
    @Keep object AccessSeosUpdatedNoCard: KibanaMessage("Seos updated, no card")

    @Keep object AccessUserTriggeredIssueCard: KibanaMessage("User triggered issue card")

    @Keep object AccessFailedGenerateCardApiError: KibanaMessage("Failed to generate card due to api error")
    /**
     * AccessNetworkError and ApiFailedCommunicate are separate objects with different texts, so a
     * filter on one message does not match an entry logged through the other.
     */
    @Keep object AccessNetworkError: KibanaMessage("Failed due to network error")
}
