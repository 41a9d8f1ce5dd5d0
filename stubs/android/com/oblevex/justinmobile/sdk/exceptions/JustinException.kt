// Stand-in for the SALTO JustIN Mobile SDK (com.oblevex.justinmobile.sdk), which no registry serves.
// Only the members the app calls (com/oblevex/justinmobile/obscured, manager/salto/MobileKeyScanner),
// written from those callers.
package com.oblevex.justinmobile.sdk.exceptions

/**
 * An SDK failure with its numeric code (the callers raise e.g. 401 already running, 402 invalid key,
 * 404 Bluetooth permissions missing, 410 no lock found in time).
 */
open class JustinException(val errorCode: Int) : Exception("JustIN Mobile error $errorCode")
