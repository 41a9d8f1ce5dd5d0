// Stand-in for the HID Origo mobile keys SDK (com.selbevia.origo), which no registry serves.
// Only the members the app calls (eu/dralania/sharryaccess/manager/hid, domain/entity/SdkAccessCard),
// under the names the app calls them by; written from those callers.
package com.selbevia.origo.api

/**
 * Failure of a mobile keys operation; causeMessage names the cause.
 */
class OrigoMobileKeysException(val causeMessage: String, cause: Throwable? = null) :
    Exception(causeMessage, cause)
