// Stand-in for the HID (ASSA ABLOY) mobile keys SDK (com.assaabloy.mobilekeys), which no registry
// serves. Only the members the app calls (app/nfc/hce/NfcSettings, NfcConfigWrapper), written from
// those callers.
package com.assaabloy.mobilekeys.api.hce

/**
 * How card emulation answers NFC readers: whether to take part (the predicate), also with the
 * screen off, how many transactions make one opening, the pause between them and the timeout (ms).
 */
class NfcConfiguration private constructor(
    private val predicate: AttemptNfcPredicate?,
    private val withScreenOff: Boolean,
    private val transactionsNeeded: Int,
    private val backOff: Int,
    private val timeoutMillis: Int
) : NfcParameters {
    override fun attemptNfcPredicate() = predicate
    override fun attemptNfcWithScreenOff() = withScreenOff
    override fun numberOfNfcTransactionsNeeded() = transactionsNeeded
    override fun timeout() = timeoutMillis
    override fun transactionBackOff() = backOff

    class Builder {
        private var predicate: AttemptNfcPredicate? = null
        private var withScreenOff = false
        private var transactionsNeeded = 1
        private var backOff = 0
        private val timeoutMillis = 1000

        fun setAttemptNfcPredicate(predicate: AttemptNfcPredicate?) = apply { this.predicate = predicate }
        fun unsafe_setAttemptNfcWithScreenOff(attempt: Boolean) = apply { withScreenOff = attempt }
        fun setNumberOfNfcTransactionsNeeded(count: Int) = apply { transactionsNeeded = count }
        fun setTransactionBackOff(millis: Int) = apply { backOff = millis }
        fun build() = NfcConfiguration(predicate, withScreenOff, transactionsNeeded, backOff, timeoutMillis)
    }
}
