/*
 * Runs the Salto access flow: issueCard and checkCard ask SaltoApiManager for a binary key on a
 * background thread, and every answer ends in storeBinaryKey. That method saves the key, posts a
 * Registered card state and starts NFC scanning with it, or posts Idle and switches to NFC opening
 * when there is no key. On request errors the key last saved in preferences is reused, and
 * openDoorManually works from that saved key alone.
 */
package eu.dralania.sharryaccess.manager.salto

import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.data.extension.bgWork
import eu.dralania.sharryaccess.data.json.response.BinaryKeyJson
import eu.dralania.sharryaccess.domain.entity.AccessCard
import eu.dralania.sharryaccess.domain.entity.CardState
import eu.dralania.sharryaccess.domain.entity.CardStatusType
import eu.dralania.sharryaccess.domain.entity.SdkAccessCard
import eu.dralania.sharryaccess.manager.ReaderController

object SaltoAccessManager : ReaderController {

    private const val BINARY_KEY_STORAGE_KEY = "salto_binary_key"

    /**
     * Store binary key in preference, post the matching card state and start NFC scanning when a key is present
     */
    private fun storeBinaryKey(binaryKeyJson: BinaryKeyJson?) {

        // Saved first, even when the key is null, before any state is posted.
        saveBinaryKey(binaryKeyJson?.binaryKey)

        val binaryKey = binaryKeyJson?.binaryKey
        // the four characters before the last one of the key
        val cardNumber = binaryKey?.substring(binaryKey.lastIndex - 4, binaryKey.lastIndex)

        if (binaryKey != null && cardNumber != null) {
            // The card number sent by the server is preferred. The derived one is used when it is
            // null, as with a key rebuilt from preferences.
            DralaniaAccess.cardState.postValue(
                CardState.Registered(
                    SdkAccessCard(
                        binaryKeyJson?.cardNumber ?: cardNumber,
                        true,
                        null,
                        null
                    ),
                    AccessCard(
                        binaryKeyJson?.cardNumber ?: cardNumber,
                        true,
                        CardStatusType.ISSUED,
                        null,
                        null
                    )
                )
            )
            MobileKeyScanner.startNfcScanning(binaryKey)
        } else {
            DralaniaAccess.cardState.postValue(CardState.Idle)
            MobileKeyScanner.startNfcOpening()
        }
    }

    override val preferenceKey: String get() = BINARY_KEY_STORAGE_KEY

    // reader status
    override val isScanning: Boolean
        get() = true
    /**
     * Revoking and cancelling do nothing for this reader.
     */
    override fun revokeCard() {}
    override fun cancelCard() {}

    // app status
    override fun issueCard() {
        // Loading is posted before the request, so it stays until a callback posts Registered or
        // Idle.
        DralaniaAccess.cardState.postValue(CardState.Loading)
        bgWork {
            SaltoApiManager.generateBinaryKey(
                binaryKeyCallback = object : SaltoApiManager.BinaryKeyCallback {
                    override fun onSuccess(binaryKey: BinaryKeyJson) = storeBinaryKey(binaryKey)
                    override fun onNotFound() = storeBinaryKey(null)
                    // On a server or network failure, the last saved key is reused. If none was
                    // saved, the state drops to Idle.
                    override fun onError() {
                        getBinaryKey()?.let {
                            storeBinaryKey(BinaryKeyJson(it, null))
                        } ?: DralaniaAccess.cardState.postValue(CardState.Idle)
                    }
                }
            )
        }
    }
    override fun destroy() = MobileKeyScanner.startNfcOpening()

    override fun checkCard() {
        bgWork {
            SaltoApiManager.getBinaryKey(
                binaryKeyCallback = object : SaltoApiManager.BinaryKeyCallback {
                    override fun onSuccess(binaryKey: BinaryKeyJson) = storeBinaryKey(binaryKey)
                    override fun onNotFound() = storeBinaryKey(null)
                    // Unlike issueCard, a missing saved key here leaves the current card state
                    // unchanged.
                    override fun onError() {
                        getBinaryKey()?.let {
                            storeBinaryKey(BinaryKeyJson(it, null))
                        }
                    }
                }
            )
        }
    }
    /**
     * Uses only the saved key, with no network call, and does nothing when none is saved.
     */
    override fun openDoorManually() {
        getBinaryKey()?.let {
            MobileKeyScanner.startBleOpening(it)
        }
    }

    // manage preference
    fun getBinaryKey(): String? = ReaderController.Preferences.loadSavedValue(this)
    fun saveBinaryKey(binaryKey: String?) = ReaderController.Preferences.saveValue(this, binaryKey)

    /**
     * Like destroy, switches the scanner to NFC opening mode.
     */
    override fun stopScanning() {
        MobileKeyScanner.startNfcOpening()
    }
    override fun initAccess() {}
}
