/*
 * Manages the lifecycle of a Biostar virtual access card for the current user, using
 * BiostarApiManager for server calls and BiostarSdkManager for the reader and BLE side. Issuing a
 * card or starting up with a saved number sets the SDK endpoint to that number and then runs
 * checkCard. checkCard takes one of two branches depending on whether the SDK reports a login,
 * reads the card number and its detail, and turns the card status into a DralaniaAccess.cardState
 * value. Several callbacks call checkCard again, some at once and some after a 10 second delay. A
 * shared retryCount limits how many times a pending issuance is polled.
 */
package eu.dralania.sharryaccess.manager.biostar

import androidx.core.content.edit
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.data.extension.bgWork
import eu.dralania.sharryaccess.domain.entity.AccessCard
import eu.dralania.sharryaccess.domain.entity.CardState
import eu.dralania.sharryaccess.domain.entity.CardStatusType
import eu.dralania.sharryaccess.domain.entity.SdkAccessCard
import eu.dralania.sharryaccess.manager.ReaderController
import eu.dralania.sharryaccess.manager.hid.AccessCallback
import eu.dralania.sharryaccess.manager.hid.HidKeyCallback
import eu.dralania.sharrylogger.entity.KibanaMessage
import eu.dralania.sharrylogger.entity.LogLevel
import kotlinx.coroutines.delay
import org.joda.time.DateTime

/**
 * Kotlin object, so one instance per process, and retryCount is shared by every checkCard call
 * however it was started.
 */
internal object BiostarAccessManager : ReaderController {

    /**
     * Also serves as preferenceKey, so each card number is saved under
     * "biostar_binary_key/<userId>" with one entry per user.
     */
    private const val storageKeyPrefix = "biostar_binary_key"
    /**
     * Counts the delayed re-checks made while a card stays ISSUE_INITIATED with no SDK login; it
     * is reset to 0 when the limit is reached or the card is found REVOKED.
     */
    private var retryCount = 0 //todo save retry count in case of app restart

    /**
     * Nothing is checked until init2 calls back; if no user id or no saved number is available,
     * only the SDK init takes place.
     */
    override fun initAccess() {
        BiostarSdkManager.instance.init2 {
            loadStoredKey()?.let { stored ->
                BiostarSdkManager.instance.setupEndpoint(stored) {
                    checkCard()
                }
            }
        }
    }

    /**
     * The storage helpers below build their per-user keys from this value.
     */
    override val preferenceKey: String get() = storageKeyPrefix

    /**
     * Loading is posted before the background work starts, so the UI changes state right away; an
     * issuing error posts Ready and no error detail.
     */
    override fun issueCard() {
        DralaniaAccess.cardState.postValue(CardState.Loading)
        bgWork {
            // The number is saved before the endpoint is set, so a later initAccess can restore
            // the same card even if this setup never finishes.
            BiostarApiManager.instance.issueVirtualCard({ virtualNumber ->
                storeKey(virtualNumber)
                BiostarSdkManager.instance.setupEndpoint(virtualNumber) {
                    checkCard()
                }
            }, {
                //todo error
                DralaniaAccess.cardState.postValue(CardState.Ready)
            })
        }
    }

    /**
     * The branch depends on the SDK login state at the moment of the call, and each retry reads
     * that state again.
     */
    override fun checkCard() {
        bgWork {
            // Logged-in branch: the card is treated as belonging to this device, so valid states
            // start BLE scanning.
            if (BiostarSdkManager.instance.isLoggedIn()) {
                BiostarApiManager.instance.fetchVirtualCardNumber(object : HidKeyCallback {
                    override fun onMessage(cardNumber: String) {
                        val virtualNumber = cardNumber
                        println("BIOSTAR: no card SDK, card received")
                        BiostarApiManager.instance.checkVirtualCardDetail(virtualNumber, object : AccessCallback {
                            override fun onCardReceived(accessCard: AccessCard) {
                                when (accessCard.cardState) {
                                    CardStatusType.ISSUED -> {
                                        println("BIOSTAR: card SDK, card received, ISSUED")
                                        // No device timestamps are available here, so both
                                        // DateTime fields of SdkAccessCard are set to the current
                                        // time.
                                        DralaniaAccess.cardState.postValue(CardState.Registered(SdkAccessCard(virtualNumber, true, DateTime.now(), DateTime.now()), accessCard))
                                        BiostarSdkManager.instance.startBleScanning()
                                    }
                                    CardStatusType.ISSUE_INITIATED -> {
                                        println("BIOSTAR: card SDK, card received, ISSUE INITIATED")
                                        val message = KibanaMessage.AccessCardIsNotActive
                                        DralaniaAccess.logAction(LogLevel.ERROR, "Check virtual card", message.message, message)
                                        // Once activation succeeds, checkCard runs again to read
                                        // the new status; an activation failure is ignored.
                                        BiostarApiManager.instance.activateVirtualCard(virtualNumber, {
                                            checkCard()
                                        }, {})
                                        // Scanned is posted and scanning starts straight away,
                                        // without waiting for activation to finish.
                                        DralaniaAccess.cardState.postValue(CardState.Scanned(SdkAccessCard(virtualNumber, true, DateTime.now(), DateTime.now()), accessCard))
                                        BiostarSdkManager.instance.startBleScanning()
                                    }
                                    CardStatusType.REVOKED -> {
                                        println("BIOSTAR: card SDK, card received, REVOKED")
                                        val message = KibanaMessage.AccessCardIsRevoked
                                        DralaniaAccess.logAction(LogLevel.WARNING, "Check virtual card", message.message, message)
                                        retryCount = 0 // card is revoked, reset retry count
                                        DralaniaAccess.cardState.postValue(CardState.Rejected)
                                        // This branch revokes using the number from the card
                                        // detail and skips the call when that number is null; the
                                        // other branch uses the fetched number.
                                        accessCard.virtualCardNumber?.let { vNo ->
                                            BiostarApiManager.instance.revokeVirtualCard(vNo)
                                        }
                                    }
                                    else -> {}
                                }
                            }

                            // The detail request returned no card, so the reader is put in
                            // Blocked.
                            override fun onConnected() {
                                println("BIOSTAR: card SDK, card not received")
                                DralaniaAccess.cardState.postValue(CardState.Blocked)
                            }

                            override fun onConnectionError(code: Int?) {
                                val message = "BIOSTAR: card SDK, connection error, error code: $code"
                                println(message)
                                // A 404 is logged as another user's card and gives Blocked; a 403
                                // changes nothing; any other code, null included, resumes BLE
                                // scanning.
                                when (code) {
                                    404 -> {
                                        val kibanaMessage = KibanaMessage.AccessAnotherUserCard
                                        DralaniaAccess.logAction(LogLevel.INFO, "Check virtual card", kibanaMessage.message, kibanaMessage)
                                        DralaniaAccess.cardState.postValue(CardState.Blocked)
                                    }
                                    403 -> {}
                                    else -> BiostarSdkManager.instance.startBleScanning()
                                }
                            }
                        })
                    }

                    // Removes this user's saved number and runs checkCard again at once.
                    override fun onFailure() {
                        println("BIOSTAR: card SDK, card not received")
                        clearStoredKey()
                        checkCard()
                    }

                    // Called when the number lookup ends without a number; scanning still starts.
                    override fun onSuccess() {
                        println("BIOSTAR: card SDK, connection error")
                        BiostarSdkManager.instance.startBleScanning()
                    }
                })
            } else {
                // Not-logged-in branch: the same lookups, but here an ISSUED card means the card
                // is active somewhere other than this device.
                BiostarApiManager.instance.fetchVirtualCardNumber(object : HidKeyCallback {
                    override fun onMessage(cardNumber: String) {
                        val virtualNumber = cardNumber
                        println("BIOSTAR: no card SDK, card received")
                        BiostarApiManager.instance.checkVirtualCardDetail(virtualNumber, object : AccessCallback {
                            override fun onCardReceived(accessCard: AccessCard) {
                                when (accessCard.cardState) {
                                    CardStatusType.ISSUED -> {
                                        println("BIOSTAR: no card SDK, card received, ISSUED")
                                        val message = KibanaMessage.AccessCardIsAtAnotherDevice
                                        DralaniaAccess.logAction(LogLevel.INFO, "Check virtual card", message.message, message)
                                        // Disabled is posted and the SDK is left as it is.
                                        DralaniaAccess.cardState.postValue(CardState.Disabled)
                                    }
                                    CardStatusType.ISSUE_INITIATED -> {
                                        // Worked example: checks seen with retryCount 0 to 5 each
                                        // add one and wait, which is six re-checks about 10 s
                                        // apart, roughly 60 s. The next check sees 6, resets the
                                        // counter and gives up.
                                        if (retryCount < 6) {
                                            println("BIOSTAR: no card SDK, card received, ISSUE INITIATED, retry")
                                            val message = KibanaMessage.AccessExpectingCard
                                            DralaniaAccess.logAction(LogLevel.INFO, "Check virtual card", message.message, message)
                                            retryCount++
                                            bgWork {
                                                // 10000 ms is 10 s; delay suspends inside the new
                                                // bgWork block, so the current callback returns
                                                // first.
                                                delay(10000)
                                                checkCard()
                                            }
                                        } else {
                                            retryCount = 0
                                            println("BIOSTAR: no card SDK, card received, ISSUE INITIATED, stop retrying")
                                            val message = KibanaMessage.AccessExpectingCardFailedAfterTimeout
                                            DralaniaAccess.logAction(LogLevel.ERROR, "Check virtual card", message.message, message)
                                            // cancelCard runs its own background lookup, so
                                            // Removed is posted before the cancel finishes; its
                                            // callback then calls checkCard again.
                                            cancelCard()
                                            DralaniaAccess.cardState.postValue(CardState.Removed)
                                        }
                                    }
                                    CardStatusType.REVOKED -> {
                                        println("BIOSTAR: no card SDK, card received, REVOKED")
                                        val message = KibanaMessage.AccessCardIsRevoked
                                        DralaniaAccess.logAction(LogLevel.WARNING, "Check virtual card", message.message, message)
                                        retryCount = 0 // card is revoked, reset retry count
                                        DralaniaAccess.cardState.postValue(CardState.Rejected)
                                        // Revokes with the number that was fetched, which is never
                                        // null here.
                                        BiostarApiManager.instance.revokeVirtualCard(virtualNumber)
                                    }
                                    else -> {}
                                }
                            }

                            // Only logged; no state is posted and no retry is scheduled.
                            override fun onConnected() {
                                println("BIOSTAR: no card SDK, no detail card received")
                            }

                            override fun onConnectionError(code: Int?) {
                                println("BIOSTAR: no card SDK, detail card connection error, error code $code")
                                // A detail-fetch error calls checkCard again after the same wait
                                // as the issuance poll, so a lasting error repeats the request
                                // about every 10 seconds.
                                bgWork {
                                    delay(10000)
                                    checkCard()
                                }
                            }
                        })
                    }

                    // The server holds no card for this user, so the state becomes Idle, ready for
                    // issueCard, and the SDK is stopped.
                    override fun onFailure() {
                        println("BIOSTAR: no card SDK, no card number on server")
                        val message = KibanaMessage.AccessReadyToGenerateCard
                        DralaniaAccess.logAction(LogLevel.INFO, "Check virtual card", message.message, message)
                        DralaniaAccess.cardState.postValue(CardState.Idle)
                        BiostarSdkManager.instance.stop()
                    }

                    // Stops the SDK without posting any state.
                    override fun onSuccess() {
                        println("BIOSTAR: no card SDK, connection error")
                        BiostarSdkManager.instance.stop()
                    }
                })
            }
        }
    }

    /**
     * Reads the number and detail again before acting, because the allowed action depends on the
     * current status. An issued card is revoked permanently, while a pending one is cancelled
     * using the userId from the detail. Both then run checkCard to refresh the state.
     */
    override fun cancelCard() {
        bgWork {
            BiostarApiManager.instance.fetchVirtualCardNumber(object : HidKeyCallback {
                override fun onMessage(cardNumber: String) {
                    BiostarApiManager.instance.checkVirtualCardDetail(cardNumber, object : AccessCallback {

                        override fun onCardReceived(accessCard: AccessCard) {
                            when (accessCard.cardState) {
                                CardStatusType.ISSUED ->
                                    BiostarApiManager.instance.revokePermanentlyVirtualCardFromUser(cardNumber) { checkCard() }
                                CardStatusType.ISSUE_INITIATED ->
                                    BiostarApiManager.instance.cancelVirtualCard(cardNumber, accessCard.userId) {
                                        checkCard()
                                    }
                                else -> { //TODO handle REVOKED state
                                    // Any other status, REVOKED included, is only logged as an
                                    // error.
                                    DralaniaAccess.logAction(LogLevel.ERROR, "Cancel card attempt", "Card in unknown state or revoked", KibanaMessage("Card in unknown state or revoked"))
                                }
                            }
                        }

                        // Detail lookup problems are ignored, so the cancel ends without posting
                        // any state.
                        override fun onConnected() {
                        }

                        override fun onConnectionError(code: Int?) {
                        }
                    })
                }

                // If no card number is found, the cancel does nothing.
                override fun onFailure() {
                }

                override fun onSuccess() {
                }
            })
        }
    }

    /**
     * Revokes the card the server currently holds for this user; it posts no state and does not
     * run checkCard, so the UI changes only after a later check.
     */
    override fun revokeCard() {
        bgWork {
            BiostarApiManager.instance.fetchVirtualCardNumber(object : HidKeyCallback {
                override fun onMessage(cardNumber: String) {
                    BiostarApiManager.instance.revokeVirtualCard(cardNumber)
                }

                override fun onFailure() {

                }

                override fun onSuccess() {

                }
            })
        }
    }

    /**
     * Sent straight to the SDK's connectNearestDevice2; no card state is checked here.
     */
    override fun openDoorManually() {
        BiostarSdkManager.instance.connectNearestDevice2()
    }

    /**
     * Only unregisters the event registry; the SDK is not stopped here.
     */
    override fun destroy() {
        BiostarEventRegistry.instance.unregister()
    }

    /**
     * Same call as the one checkCard makes when no card number is available.
     */
    override fun stopScanning() {
        BiostarSdkManager.instance.stop()
    }

    /**
     * Fixed at true; no method in this object changes it.
     */
    override val isScanning = true

    //region storage
    fun loadStoredKey(): String? =
        DralaniaAccess.userIdCallback()?.let { userId ->
            DralaniaAccess.sharedPreferences.getString("${preferenceKey}/$userId", null)
        }

    /**
     * When userIdCallback returns null, nothing is removed.
     */
    fun clearStoredKey() {
        DralaniaAccess.userIdCallback()?.also { userId ->
            DralaniaAccess.sharedPreferences.edit {
                remove("${preferenceKey}/$userId")
            }
        }
    }

    /**
     * Saves only when a user id is available; the androidx edit helper applies the change
     * asynchronously by default.
     */
    fun storeKey(virtualKey: String) {
        DralaniaAccess.userIdCallback()?.also { userId ->
            DralaniaAccess.sharedPreferences.edit {
                putString("${preferenceKey}/$userId", virtualKey)
            }
        }
    }
    //endregion
}
