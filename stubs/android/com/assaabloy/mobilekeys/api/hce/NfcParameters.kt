// Stand-in for the HID (ASSA ABLOY) mobile keys SDK (com.assaabloy.mobilekeys), which no registry
// serves. Only the members the app calls (app/nfc/hce/NfcSettings, NfcConfigWrapper), written from
// those callers.
package com.assaabloy.mobilekeys.api.hce

/**
 * NFC settings handed to the SDK's configuration.
 */
interface NfcParameters {
    fun attemptNfcPredicate(): AttemptNfcPredicate?
    fun attemptNfcWithScreenOff(): Boolean
    fun numberOfNfcTransactionsNeeded(): Int
    fun timeout(): Int
    fun transactionBackOff(): Int
}
