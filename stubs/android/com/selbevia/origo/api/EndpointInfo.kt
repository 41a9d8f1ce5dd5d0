// Stand-in for the HID Origo mobile keys SDK (com.selbevia.origo), which no registry serves.
// Only the members the app calls (app/nfc/hce/HceSessionController), under the names the app
// calls them by; written from that caller.
package com.selbevia.origo.api

/**
 * The endpoint this phone is: its application id and whether it is set up.
 */
class EndpointInfo(val applicationId: String, val isSetup: Boolean)
