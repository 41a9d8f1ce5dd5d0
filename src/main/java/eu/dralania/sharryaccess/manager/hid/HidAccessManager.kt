/*
 * Keeps a virtual access card on this device in step with the server record and reports each
 * result by posting a CardState to DralaniaAccess.cardState. issueCard and initAccess prepare the
 * SDK endpoint and then call checkCard, which takes one of two paths. If the SDK holds a first
 * mobile key, that card is checked; if not, the card number is fetched from the server and its
 * state is checked there. Many outcomes call checkCard again: after activation, after an endpoint
 * update, after a cancel, or after a delay. retryCount is state shared across these repeated calls
 * and limits how long the code waits for an issue to finish.
 */
package eu.dralania.sharryaccess.manager.hid

import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.data.extension.bgWork
import eu.dralania.sharryaccess.domain.entity.AccessCard
import eu.dralania.sharryaccess.domain.entity.CardState
import eu.dralania.sharryaccess.domain.entity.CardStatusType
import eu.dralania.sharryaccess.domain.entity.SdkAccessCard
import eu.dralania.sharryaccess.manager.ReaderController
import eu.dralania.sharrylogger.entity.KibanaMessage
import eu.dralania.sharrylogger.entity.LogLevel
import java.net.HttpURLConnection
import kotlinx.coroutines.delay

/**
 * Kotlin object, so the process has one instance and one retryCount shared by every caller and
 * every pending callback.
 */
internal object HidAccessManager : ReaderController {
    /**
     * Returned unchanged through preferenceKey.
     */
    private val keyName = "hid_binary_key"
    /**
     * Counts the ISSUE_INITIATED answers seen on the server-only path. It is set back to 0 when
     * the limit is reached or when a REVOKED answer arrives on either path.
     */
    private var retryCount: Int = 0

    /**
     * The callbacks run in order: initialize, then test the endpoint, then start the application,
     * then check the card. If the endpoint is not yet set up, nothing further happens here;
     * issueCard is the path that sets one up.
     */
    override fun initAccess() {
        HidSdkManager.initialize {
            if (HidSdkManager.isEndpointSetup()) {
                HidSdkManager.startApplication({
                    checkCard()
                })
            }
        }
    }

    override fun stopScanning() {
        HidSdkManager.stopHardwareScanning()
    }

    /**
     * Reports whether the SDK is initialized, not whether hardware scanning is running at this
     * moment.
     */
    override val isScanning: Boolean
        get() = HidSdkManager.isSdkInitialized()

    override val preferenceKey: String
        get() = keyName

    /**
     * Loading is posted before the background request starts. On success the invitation code sets
     * up the endpoint, the application starts, and checkCard picks the final state. On failure the
     * state goes back to Ready.
     */
    override fun issueCard() {
        DralaniaAccess.cardState.postValue(CardState.Loading)
        bgWork {
            HidApiManager.issueVirtualCard({ invitationCode ->
                HidSdkManager.setupEndpoint(invitationCode) {
                    HidSdkManager.startApplication({
                        checkCard()
                    })
                }
            }, {
                DralaniaAccess.cardState.postValue(CardState.Ready)
            })
        }
    }

    /**
     * Only disconnects; the SDK is not stopped and retryCount is left as it is.
     */
    override fun destroy() {
        HidConnectionManager.disconnect()
    }

    /**
     * Each call does one round of lookups. Any later round comes from a callback that calls
     * checkCard again, so the polling lasts as long as those callbacks keep firing.
     */
    override fun checkCard() {
        bgWork {
            // If there is no first mobile key, or its d() result is null, the elvis branch below
            // runs the server-only lookup.
            HidSdkManager.getFirstMobileKey()?.d()?.let { cardNumber ->
                HidApiManager.checkVirtualCardDetail(cardNumber, object : AccessCallback {
                    // 404 logs that the card belongs to another user and posts Blocked. Any other
                    // code, including null, leaves the state unchanged and just starts hardware
                    // scanning.
                    override fun onConnectionError(errorCode: Int?) {
                        println("HID: card SDK, connection error, error code: $errorCode")
                        when (errorCode) {
                            HttpURLConnection.HTTP_NOT_FOUND -> {
                                DralaniaAccess.logAction(
                                    LogLevel.INFO,
                                    "Check virtual card",
                                    KibanaMessage.AccessAnotherUserCard.message,
                                    KibanaMessage.AccessAnotherUserCard
                                )
                                DralaniaAccess.cardState.postValue(CardState.Blocked)
                            }
                            /** Forbidden: leave the card state unchanged **/
                            HttpURLConnection.HTTP_FORBIDDEN -> {}
                            else -> {
                                HidSdkManager.startHardwareScanning()
                            }
                        }
                    }

                    // The server's card state decides the local state. Every branch except the
                    // final else either starts scanning or revokes the card.
                    override fun onCardReceived(card: AccessCard) {
                        when (card.cardState) {
                            CardStatusType.ISSUED -> {
                                println("HID: card SDK, card received, ISSUED")
                                // Registered pairs the SDK key with the server record. The key is
                                // read again here, so it has to still be present, otherwise the !!
                                // throws.
                                DralaniaAccess.cardState.postValue(
                                    CardState.Registered(
                                        SdkAccessCard.fromOrigoMobileKey(HidSdkManager.getFirstMobileKey()!!),
                                        card
                                    )
                                )
                                HidSdkManager.startHardwareScanning()
                            }
                            CardStatusType.REVOKED -> {
                                println("HID: card SDK, card received, REVOKED")
                                DralaniaAccess.logAction(
                                    LogLevel.WARNING,
                                    "Check virtual card",
                                    KibanaMessage.AccessCardIsRevoked.message,
                                    KibanaMessage.AccessCardIsRevoked
                                )
                                /** Stop repeating card activation and send this card to revoke state on server as well **/
                                retryCount = 0
                                DralaniaAccess.cardState.postValue(CardState.Rejected)
                                // Revoke is sent after Rejected is posted, and its result is not
                                // handled here.
                                HidApiManager.revokeVirtualCard(cardNumber)
                            }
                            // The key exists but the server has not finished the issue. Activation
                            // is requested, and on success checkCard reads the state again, which
                            // can move the card on to ISSUED. The failure callback does nothing.
                            CardStatusType.ISSUE_INITIATED -> {
                                println("HID: card SDK, card received, ISSUE INITIATED")
                                DralaniaAccess.logAction(
                                    LogLevel.ERROR,
                                    "Check virtual card",
                                    KibanaMessage.AccessCardIsNotActive.message,
                                    KibanaMessage.AccessCardIsNotActive
                                )
                                HidApiManager.activateVirtualCard(cardNumber, {
                                    checkCard()
                                }, {})
                                // Scanned is posted at once, without waiting for the activation
                                // result, so the UI shows the key while activation is still
                                // pending.
                                DralaniaAccess.cardState.postValue(
                                    CardState.Scanned(
                                        SdkAccessCard.fromOrigoMobileKey(
                                            HidSdkManager.getFirstMobileKey()!!
                                        ), card
                                    )
                                )
                                HidSdkManager.startHardwareScanning()
                            }
                            else -> {
                                // Any other state makes the device ready for a new card: Idle is
                                // posted and scanning stops.
                                println("HID: card SDK, card received, UNKNOWN STATE")
                                DralaniaAccess.logAction(
                                    LogLevel.INFO,
                                    "Check virtual card",
                                    KibanaMessage.AccessReadyToGenerateCard.message,
                                    KibanaMessage.AccessReadyToGenerateCard
                                )
                                DralaniaAccess.cardState.postValue(CardState.Idle)
                                HidSdkManager.stopHardwareScanning()
                            }
                        }
                    }

                    // Called when the request gets a response but no card in it; the state becomes
                    // Blocked.
                    override fun onConnected() {
                        println("HID: card SDK, card not received")
                        DralaniaAccess.cardState.postValue(CardState.Blocked)
                    }

                })
            } ?: kotlin.run {
                // Only reached when the SDK has no usable key, so any card the server reports is
                // not installed on this device.
                HidApiManager.fetchVirtualCardNumber(callback = object : HidKeyCallback {
                    // The server has a card number, so its detail is looked up to decide the
                    // state.
                    override fun onMessage(cardNumber: String) {
                        println("HID: no card SDK, card received")
                        HidApiManager.checkVirtualCardDetail(cardNumber, object : AccessCallback {
                            // No card detail came back; nothing is posted, so the earlier state
                            // stays.
                            override fun onConnected() {
                                println("HID: no card SDK, no detail card received")
                            }

                            override fun onConnectionError(errorCode: Int?) {
                                println("HID: no card SDK, detail card connection error, error code $errorCode")
                                // A detail request that fails calls checkCard again after the same
                                // wait as the issuance poll, so a lasting connection error repeats
                                // the request about every 10 seconds.
                                bgWork {
                                    delay(10000)
                                    checkCard()
                                }
                            }

                            override fun onCardReceived(card: AccessCard) {
                                when (card.cardState) {
                                    // The server says the card is issued, yet this device has no
                                    // key. The code treats this as a card held on another device
                                    // and posts Disabled.
                                    CardStatusType.ISSUED -> {
                                        println("HID: no card SDK, card received, ISSUED")
                                        DralaniaAccess.logAction(
                                            LogLevel.INFO,
                                            "Check virtual card",
                                            KibanaMessage.AccessCardIsAtAnotherDevice.message,
                                            KibanaMessage.AccessCardIsAtAnotherDevice
                                        )
                                        DralaniaAccess.cardState.postValue(CardState.Disabled)
                                    }
                                    CardStatusType.ISSUE_INITIATED -> {
                                        // With the limit at 6, answers one to six raise retryCount
                                        // from 0 to 6, each followed by a 10 second wait. The
                                        // seventh answer sees 6 and gives up, which is about a
                                        // minute plus request time.
                                        if (retryCount < 6) {
                                            println("HID: no card SDK, card received, ISSUE INITIATED, retry")
                                            DralaniaAccess.logAction(
                                                LogLevel.INFO,
                                                "Check virtual card",
                                                KibanaMessage.AccessExpectingCard.message,
                                                KibanaMessage.AccessExpectingCard
                                            )
                                            retryCount++
                                            bgWork {
                                                delay(10000)
                                                /** Wait, update the endpoint and check the card again **/
                                                HidSdkManager.updateEndpoint(
                                                    {
                                                        checkCard()
                                                    },
                                                    {
                                                        checkCard()
                                                    }
                                                )
                                            }
                                        } else {
                                            // The reset happens before cancelCard, so a later
                                            // issue starts counting from zero.
                                            retryCount = 0
                                            println("HID: no card SDK, card received, ISSUE INITIATED, stop retrying")
                                            DralaniaAccess.logAction(
                                                LogLevel.ERROR,
                                                "Check virtual card",
                                                KibanaMessage.AccessExpectingCardFailedAfterTimeout.message,
                                                KibanaMessage.AccessExpectingCardFailedAfterTimeout
                                            )
                                            // cancelCard runs in the background. Its success
                                            // callback calls checkCard, which can later replace
                                            // the Removed state posted on the next line.
                                            HidAccessManager.cancelCard()
                                            DralaniaAccess.cardState.postValue(CardState.Removed)
                                        }
                                    }
                                    // Same handling as the REVOKED branch on the device-key path.
                                    CardStatusType.REVOKED -> {
                                        println("HID: no card SDK, card received, REVOKED")
                                        DralaniaAccess.logAction(
                                            LogLevel.WARNING,
                                            "Check virtual card",
                                            KibanaMessage.AccessCardIsRevoked.message,
                                            KibanaMessage.AccessCardIsRevoked
                                        )
                                        /** Stop repeating card activation and send this card to revoke state on server as well **/
                                        retryCount = 0
                                        DralaniaAccess.cardState.postValue(CardState.Rejected)
                                        HidApiManager.revokeVirtualCard(cardNumber)
                                    }
                                    else -> {
                                        // As on the device-key path, an unknown state is reported
                                        // as ready to generate: Idle is posted and scanning stops.
                                        println("HID: no card SDK, card received, UNKNOWN STATE")
                                        DralaniaAccess.logAction(
                                            LogLevel.INFO,
                                            "Check virtual card",
                                            KibanaMessage.AccessReadyToGenerateCard.message,
                                            KibanaMessage.AccessReadyToGenerateCard
                                        )
                                        DralaniaAccess.cardState.postValue(CardState.Idle)
                                        HidSdkManager.stopHardwareScanning()
                                    }
                                }
                            }
                        })
                    }

                    // Only stops scanning; no state is posted and no further check is scheduled.
                    override fun onSuccess() {
                        println("HID: no card SDK, connection error")
                        HidSdkManager.stopHardwareScanning()
                    }

                    // No number exists yet, so the user can be offered a new card.
                    override fun onFailure() {
                        println("HID: no card SDK, no card number on server")
                        /** Card number is not yet generated **/
                        DralaniaAccess.logAction(
                            LogLevel.INFO,
                            "Check virtual card",
                            KibanaMessage.AccessReadyToGenerateCard.message,
                            KibanaMessage.AccessReadyToGenerateCard
                        )
                        DralaniaAccess.cardState.postValue(CardState.Idle)
                        HidSdkManager.stopHardwareScanning()
                    }
                })
            }
        }
    }

    /**
     * Passed straight to the SDK; no card state is checked or posted here.
     */
    override fun openDoorManually() {
        HidSdkManager.openDoor()
    }

    /**
     * The number and state are fetched again rather than taken from the caller, so the action fits
     * what the server holds now. An issued card is revoked from the user permanently, and a
     * pending issue is cancelled with the card's userId. Either success calls checkCard to refresh
     * the state.
     */
    override fun cancelCard() {
        bgWork {
            HidApiManager.fetchVirtualCardNumber(callback = object : HidKeyCallback {
                override fun onMessage(cardNumber: String) {
                    HidApiManager.checkVirtualCardDetail(cardNumber, object : AccessCallback {
                        override fun onCardReceived(card: AccessCard) {
                            when (card.cardState) {
                                CardStatusType.ISSUED -> {
                                    HidApiManager.revokePermanentlyVirtualCardFromUser(
                                        cardNumber = cardNumber,
                                        onSuccess = { checkCard() })
                                }
                                CardStatusType.ISSUE_INITIATED -> {
                                    HidApiManager.cancelVirtualCard(
                                        cardNumber = cardNumber,
                                        userId = card.userId,
                                        onSuccess = { checkCard() })
                                }
                                else -> {
                                    // Revoked or unknown cards are only logged; no request is sent
                                    // and no state is posted.
                                    DralaniaAccess.logAction(
                                        LogLevel.ERROR,
                                        "Cancel card attempt",
                                        "Card in unknown state or revoked",
                                        KibanaMessage("Card in unknown state or revoked")
                                    )
                                }
                            }
                        }

                        // Failures in the cancel flow are dropped without a state change or a
                        // retry.
                        override fun onConnectionError(errorCode: Int?) {}

                        override fun onConnected() {}

                    })
                }

                override fun onSuccess() {}

                override fun onFailure() {}
            })
        }
    }

    /**
     * Revokes whatever card number the server returns. Unlike cancelCard, it posts no state and
     * does not call checkCard afterwards.
     */
    override fun revokeCard() {
        bgWork {
            HidApiManager.fetchVirtualCardNumber(callback = object : HidKeyCallback {
                override fun onMessage(cardNumber: String) {
                    HidApiManager.revokeVirtualCard(cardNumber)
                }

                override fun onSuccess() {}

                // With no card number on the server there is nothing to revoke, so nothing is
                // done.
                override fun onFailure() {}

            })
        }
    }

}
