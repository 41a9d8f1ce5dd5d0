/*
 * Wraps the remote access API calls for a user's virtual access card: fetching its number,
 * checking its details, cancelling, revoking, activating and issuing it. Each method enqueues one
 * request through the aliased execute extension and handles it with three lambdas, onSuccess,
 * onFailure and onNetworkError. Each lambda writes a log entry and a finishing action state, then
 * tells the caller through a callback interface or plain lambdas. Revocation chains two requests:
 * it runs checkVirtualCardDetail first and sends the revoke request only once a card with a user
 * id comes back. The only mutable state is the activation flag, which stops a second activation
 * request from being sent while one is still pending.
 */
package eu.dralania.sharryaccess.manager.hid

import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.data.extension.execute as enqueueRequest
import eu.dralania.sharryaccess.data.json.request.RevokeCardRequestJson
import eu.dralania.sharryaccess.domain.entity.AccessCard
import eu.dralania.sharryaccess.domain.entity.AccessCardActionState
import eu.dralania.sharryaccess.domain.entity.AccessCardActionType
import eu.dralania.sharryaccess.domain.entity.UserMessage
import eu.dralania.sharrylogger.entity.KibanaMessage
import eu.dralania.sharrylogger.entity.LogLevel
import mapper.AccessCardMapper

/**
 * Declared as a Kotlin object, so there is one shared instance and its activation flag is common
 * to every caller in the process.
 */
internal object HidApiManager {

    /**
     * Set to true just before the activation request is enqueued and set back to false at the end
     * of each of its three outcome lambdas; while it is true, activateVirtualCard returns at once.
     */
    private var activationInProgress = false
    /**
     * A property initializer on an object runs when HidApiManager is first used, so
     * DralaniaAccess.accessApiInstance must already be set by then; later changes to that instance
     * are not picked up here.
     */
    private val accessApi = DralaniaAccess.accessApiInstance

    /**
     * Asks the server for the current user's virtual card number. The number reaches
     * callback.onMessage only when the body reports success and holds a non-blank number; any
     * other answer from the server goes to callback.onFailure.
     */
    fun fetchVirtualCardNumber(callback: HidKeyCallback) {
        DralaniaAccess.logAccessCardAction(AccessCardActionType.GET_VIRTUAL_CARD, AccessCardActionState.START)
        // The request is queued rather than run inline, so this method returns before any callback
        // fires. onSuccess receives a server answer that the code still has to check, onFailure
        // receives an error object carrying error text, and onNetworkError takes no argument.
        accessApi
            .getVirtualCardNumberOfUser()
            .enqueueRequest(
                onSuccess = { response, _ ->
                    if (response.body()?.success == true && response.body()?.virtual_card_number?.isNotBlank() == true) {
                        DralaniaAccess.logAction(
                            logLevel = LogLevel.INFO,
                            tag = "Get virtual card number",
                            message = "Virtual card number: ${response.body()?.virtual_card_number}",
                            kibanaMessage = KibanaMessage("Get access card from API success")
                        )
                        DralaniaAccess.logAccessCardAction(AccessCardActionType.GET_VIRTUAL_CARD, AccessCardActionState.FINISH_SUCCESS)
                        // The two !! assertions depend on the check above having seen a non-null
                        // body and number; body() is read again on each use rather than being kept
                        // in a local.
                        callback.onMessage(response.body()!!.virtual_card_number!!)
                    } else {
                        // Reached when the server answered but without success or without a usable
                        // number; only the response's status message is logged, not the body.
                        DralaniaAccess.logAction(
                            logLevel = LogLevel.ERROR,
                            tag = "Get virtual card number",
                            message = response.message(),
                            kibanaMessage = KibanaMessage("Get not access card from API | " + response.message())
                        )
                        DralaniaAccess.logAccessCardAction(AccessCardActionType.GET_VIRTUAL_CARD, AccessCardActionState.FINISH_SUCCESS)
                        callback.onFailure()
                    }
                },
                onFailure = {
                    DralaniaAccess.logAction(
                        logLevel = LogLevel.ERROR,
                        tag = "Get virtual card number",
                        message = it.error ?: "",
                        kibanaMessage = KibanaMessage("Could not get access card from API | " + it.error)
                    )
                    DralaniaAccess.logAccessCardAction(AccessCardActionType.GET_VIRTUAL_CARD, AccessCardActionState.FINISH_FAILED)
                    callback.onSuccess()
                },
                onNetworkError = {
                    DralaniaAccess.logAction(
                        logLevel = LogLevel.ERROR,
                        tag = "Get virtual card number",
                        message = KibanaMessage.AccessNetworkError.message,
                        kibanaMessage = KibanaMessage(KibanaMessage.AccessNetworkError.toString() + " | getVirtualCardNumber request")
                    )

                    DralaniaAccess.logAccessCardAction(AccessCardActionType.GET_VIRTUAL_CARD, AccessCardActionState.FINISH_FAILED)
                    callback.onSuccess()
                }
            )
    }

    /**
     * Looks up the details of the given card number. Whether a card counts as received depends
     * only on user_id. A present user_id gives a mapped AccessCard to onCardReceived, a missing
     * one calls onConnected, and request or network failures call onConnectionError.
     */
    fun checkVirtualCardDetail(virtualCardNumber: String, accessCardCallback: AccessCallback) {
        DralaniaAccess.logAccessCardAction(AccessCardActionType.CHECKING_CARD, AccessCardActionState.START)
        // onFailure passes the error's httpResponseCode to onConnectionError after printing it to
        // standard output. onNetworkError calls onConnectionError with no argument, so
        // implementations see the interface's default for the code.
        accessApi
            .checkCardDetail(virtualCardNumber)
            .enqueueRequest(
                onSuccess = { response, _ ->
                    if (response.body()?.user_id != null) {
                        DralaniaAccess.logAction(
                            logLevel = LogLevel.INFO,
                            tag = "Check virtual card detail",
                            message = "Card status: ${response.body()?.card_state}",
                            kibanaMessage = KibanaMessage("Check access card from API success")
                        )
                        DralaniaAccess.logAccessCardAction(AccessCardActionType.CHECKING_CARD, AccessCardActionState.FINISH_SUCCESS)
                        // The whole response body goes through AccessCardMapper, and the callback
                        // receives the domain AccessCard instead of the raw response.
                        accessCardCallback.onCardReceived(AccessCardMapper.mapToAccessCard(response.body()!!))
                    } else {
                        DralaniaAccess.logAction(
                            logLevel = LogLevel.ERROR,
                            tag = "Check virtual card detail",
                            message = response.message(),
                            kibanaMessage = KibanaMessage("Check access card from API failed | " + response.message())
                        )
                        DralaniaAccess.logAccessCardAction(AccessCardActionType.CHECKING_CARD, AccessCardActionState.FINISH_SUCCESS)
                        // Here onConnected means the server answered but named no user, which
                        // callers such as the revoke flow treat as no card found.
                        accessCardCallback.onConnected()
                    }
                },
                onFailure = {
                    DralaniaAccess.logAction(
                        logLevel = LogLevel.ERROR,
                        tag = "Check virtual card detail",
                        message = it.error ?: "",
                        kibanaMessage = KibanaMessage("Check access card from API failed | " + it.error)
                    )
                    DralaniaAccess.logAccessCardAction(AccessCardActionType.CHECKING_CARD, AccessCardActionState.FINISH_FAILED)
                    println("HID: httpResponseCode = ${it.httpResponseCode}")
                    accessCardCallback.onConnectionError(it.httpResponseCode)
                },
                onNetworkError = {
                    DralaniaAccess.logAction(
                        logLevel = LogLevel.ERROR,
                        tag = "Check virtual card detail",
                        message = KibanaMessage.AccessNetworkError.message,
                        kibanaMessage = KibanaMessage(KibanaMessage.AccessNetworkError.toString() + " | checkVirtualCardDetail request")
                    )
                    DralaniaAccess.logAccessCardAction(AccessCardActionType.CHECKING_CARD, AccessCardActionState.FINISH_FAILED)
                    accessCardCallback.onConnectionError()
                }
            )
    }

    /**
     * Cancels a card for the given user; userId may be null and is handed to the API as is. No
     * START state is logged. The caller learns of nothing but success, because failures are only
     * logged and onSuccess is left uncalled.
     */
    fun cancelVirtualCard(cardNumber: String, userId: Long?, onSuccess: (() -> Unit)?) {
        // On onFailure the log message is the error text as is, while onNetworkError uses the
        // shared network error message; both record CANCEL_CARD as FINISH_FAILED.
        accessApi
            .cancelVirtualCard(cardNumber, userId)
            .enqueueRequest(
                onSuccess = { response, _ ->
                    if (response.body()?.success == true) {
                        DralaniaAccess.logAction(
                            logLevel = LogLevel.INFO,
                            tag = "Cancel virtual card",
                            message = response.message(),
                            kibanaMessage = KibanaMessage("Cancel access card successful | " + response.message())
                        )
                        DralaniaAccess.logAccessCardAction(AccessCardActionType.CANCEL_CARD, AccessCardActionState.FINISH_SUCCESS)
                        // Unregistration is started with an empty completion lambda and is not
                        // awaited, so onSuccess runs right after it is started, not after it ends.
                        HidSdkManager.unregisterEndpoint {}
                        onSuccess?.invoke()
                    } else {
                        DralaniaAccess.logAction(
                            logLevel = LogLevel.ERROR,
                            tag = "Cancel virtual card",
                            message = response.message(),
                            kibanaMessage = KibanaMessage("Cancel access card failed | " + response.message())
                        )
                        DralaniaAccess.logAccessCardAction(AccessCardActionType.CANCEL_CARD, AccessCardActionState.FINISH_FAILED)
                    }
                },
                onFailure = {
                    DralaniaAccess.logAction(
                        logLevel = LogLevel.ERROR,
                        tag = "Cancel virtual card",
                        message = it.error,
                        kibanaMessage = KibanaMessage("Cancel access card failed | " + it.error)
                    )
                    DralaniaAccess.logAccessCardAction(AccessCardActionType.CANCEL_CARD, AccessCardActionState.FINISH_FAILED)
                },
                onNetworkError = {
                    DralaniaAccess.logAction(
                        logLevel = LogLevel.ERROR,
                        tag = "Cancel virtual card",
                        message = KibanaMessage.AccessNetworkError.message,
                        kibanaMessage = KibanaMessage(KibanaMessage.AccessNetworkError.toString() + " | cancelVirtualCard request")
                    )
                    DralaniaAccess.logAccessCardAction(AccessCardActionType.CANCEL_CARD, AccessCardActionState.FINISH_FAILED)
                }
            )
    }

    /**
     * Looks up the card's details first and then revokes the card from the user it belongs to.
     */
    fun revokePermanentlyVirtualCardFromUser(cardNumber: String, onSuccess: (() -> Unit)? = null) {
        // The lookup's callback decides whether the revoke request is sent at all: only
        // onCardReceived goes on to the second request, and the other two methods just log. The
        // optional onSuccess is called only when the second request succeeds.
        checkVirtualCardDetail(cardNumber, object : AccessCallback {
            // Reached when the lookup answered without a user id; the revoke request is never sent
            // and onSuccess is not called.
            override fun onConnected() {
                DralaniaAccess.logAction(
                    logLevel = LogLevel.ERROR,
                    tag = "Revoke virtual card",
                    message = "No card received"
                )
            }

            // The code is ignored, and HTTP failures and network errors of the lookup both end
            // here with the same network error message.
            override fun onConnectionError(code: Int?) {
                DralaniaAccess.logAction(
                    logLevel = LogLevel.ERROR,
                    tag = "Revoke virtual card",
                    message = KibanaMessage.AccessNetworkError.message
                )
            }

            // userId is asserted non-null. The lookup calls onCardReceived only after seeing a
            // non-null user_id, and the card here is built from that same response by
            // AccessCardMapper.
            override fun onCardReceived(accessCard: AccessCard) {
                // The request body wraps the cardNumber passed in by the caller, while the user id
                // comes from the looked-up card. Every failure path records REVOKE_CARD as
                // FINISH_FAILED and leaves onSuccess uncalled.
                accessApi
                    .revokePermanentlyVirtualCardFromUser(accessCard.userId!!, RevokeCardRequestJson(cardNumber))
                    .enqueueRequest(
                        onSuccess = { response, _ ->
                            if (response.body()?.success == true) {
                                DralaniaAccess.logAction(
                                    logLevel = LogLevel.INFO,
                                    tag = "Revoke virtual card",
                                    message = response.message(),
                                    kibanaMessage = KibanaMessage("Revoke access card successful | " + response.message())
                                )
                                DralaniaAccess.logAccessCardAction(AccessCardActionType.REVOKE_CARD, AccessCardActionState.FINISH_SUCCESS)
                                // As with cancelling, endpoint unregistration is fired and not
                                // awaited before onSuccess is invoked.
                                HidSdkManager.unregisterEndpoint {}
                                onSuccess?.invoke()
                            } else {
                                DralaniaAccess.logAction(
                                    logLevel = LogLevel.ERROR,
                                    tag = "Revoke virtual card",
                                    message = response.message(),
                                    kibanaMessage = KibanaMessage("Revoke access card failed | " + response.message())
                                )
                                DralaniaAccess.logAccessCardAction(AccessCardActionType.REVOKE_CARD, AccessCardActionState.FINISH_FAILED)
                            }
                        },
                        onFailure = {
                            DralaniaAccess.logAction(
                                logLevel = LogLevel.ERROR,
                                tag = "Revoke virtual card",
                                message = it.error,
                                kibanaMessage = KibanaMessage("Revoke access card failed | " + it.error)
                            )
                            DralaniaAccess.logAccessCardAction(AccessCardActionType.REVOKE_CARD, AccessCardActionState.FINISH_FAILED)
                        },
                        onNetworkError = {
                            DralaniaAccess.logAction(
                                logLevel = LogLevel.ERROR,
                                tag = "Revoke virtual card",
                                message = KibanaMessage.AccessNetworkError.message,
                                kibanaMessage = KibanaMessage(KibanaMessage.AccessNetworkError.toString() + " | checkVirtualCardDetail request")
                            )
                            DralaniaAccess.logAccessCardAction(AccessCardActionType.REVOKE_CARD, AccessCardActionState.FINISH_FAILED)
                        }
                    )
            }
        })
    }

    /**
     * Revokes with the default null onSuccess, so the caller is not told when revocation
     * completes.
     */
    fun revokeVirtualCard(cardNumber: String) = revokePermanentlyVirtualCardFromUser(cardNumber)

    /**
     * Activates a card. The outcome reaches onActivated on a reported success and
     * onActivationFailed in every other case, with the activation flag cleared afterwards in each
     * case.
     */
    fun activateVirtualCard(cardNumber: String, onActivated: () -> Unit, onActivationFailed: () -> Unit) {
        // A call made while another activation is pending returns here without invoking either
        // lambda, so its caller gets no answer from this call.
        if (activationInProgress) return
        // Set before the request is enqueued, so a second call made before any response arrives is
        // already blocked.
        activationInProgress = true
        DralaniaAccess.logAccessCardAction(AccessCardActionType.ACTIVATE_CARD, AccessCardActionState.START)
        // Both onFailure and onNetworkError log, record ACTIVATE_CARD as FINISH_FAILED, invoke
        // onActivationFailed and only then clear the flag.
        accessApi
            .activateVirtualCard(cardNumber)
            .enqueueRequest(
                onSuccess = { response, _ ->
                    if (response.body()?.success == true) {
                        DralaniaAccess.logAction(
                            logLevel = LogLevel.INFO,
                            tag = "Activate virtual card",
                            message = response.message(),
                            kibanaMessage = KibanaMessage("Access card activated")
                        )
                        DralaniaAccess.logAccessCardAction(AccessCardActionType.ACTIVATE_CARD, AccessCardActionState.FINISH_SUCCESS)
                        onActivated.invoke()
                    } else {
                        DralaniaAccess.logAction(
                            logLevel = LogLevel.ERROR,
                            tag = "Activate virtual card",
                            message = response.message(),
                            kibanaMessage = KibanaMessage("Access card not activated | " + response.message())
                        )
                        DralaniaAccess.logAccessCardAction(AccessCardActionType.ACTIVATE_CARD, AccessCardActionState.FINISH_FAILED)
                        onActivationFailed.invoke()
                    }
                    activationInProgress = false
                },
                onFailure = {
                    DralaniaAccess.logAction(
                        logLevel = LogLevel.ERROR,
                        tag = "Activate virtual card",
                        message = it.error ?: "",
                        kibanaMessage = KibanaMessage("Access card activation failed | " + it.error)
                    )
                    DralaniaAccess.logAccessCardAction(AccessCardActionType.ACTIVATE_CARD, AccessCardActionState.FINISH_FAILED)
                    onActivationFailed.invoke()
                    activationInProgress = false
                },
                onNetworkError = {
                    DralaniaAccess.logAction(
                        logLevel = LogLevel.ERROR,
                        tag = "Activate virtual card",
                        message = KibanaMessage.AccessNetworkError.message,
                        kibanaMessage = KibanaMessage(KibanaMessage.AccessNetworkError.toString() + " | activateVirtualCard request")
                    )
                    DralaniaAccess.logAccessCardAction(AccessCardActionType.ACTIVATE_CARD, AccessCardActionState.FINISH_FAILED)
                    onActivationFailed.invoke()
                    activationInProgress = false
                }
            )
    }

    /**
     * Asks the server to issue a new virtual card for the user. The invitation code goes to
     * onInvitationCodeReceived, and any other outcome goes to onIssuingFailed. Before that, some
     * failure paths also post a message for the user interface.
     */
    fun issueVirtualCard(onInvitationCodeReceived: (invitationCode: String) -> Unit, onIssuingFailed: () -> Unit) {
        // The user-triggered issue is logged before any request is made, in addition to the START
        // action state below.
        DralaniaAccess.logAction(
            logLevel = LogLevel.INFO,
            tag = "Issue virtual card",
            message = KibanaMessage.AccessUserTriggeredIssueCard.message,
            kibanaMessage = KibanaMessage.AccessUserTriggeredIssueCard
        )
        DralaniaAccess.logAccessCardAction(AccessCardActionType.ISSUE_CARD, AccessCardActionState.START)
        // onFailure posts UserMessage.ErrorMessage wrapping the error object, while onNetworkError
        // posts no user message at all; both log ISSUE_CARD as FINISH_FAILED and invoke
        // onIssuingFailed.
        accessApi
            .issueVirtualCard()
            .enqueueRequest(
                onSuccess = { response, _ ->
                    if (response.body()?.success == true && response.body()?.invitation_code?.isNotBlank() == true) {
                        DralaniaAccess.logAction(
                            logLevel = LogLevel.INFO,
                            tag = "Issue virtual card",
                            message = "Invitation code received",
                            kibanaMessage = KibanaMessage("Invitation code received")
                        )
                        DralaniaAccess.logAccessCardAction(AccessCardActionType.ISSUE_CARD, AccessCardActionState.FINISH_SUCCESS)
                        // The !! assertions rely on the non-blank invitation code check above.
                        onInvitationCodeReceived.invoke(response.body()!!.invitation_code!!)
                    } else {
                        // This failure is logged at INFO level, and the message may show a null or
                        // blank code, since such a code is one way to get here.
                        DralaniaAccess.logAction(
                            logLevel = LogLevel.INFO,
                            tag = "Issue virtual card",
                            message = "Invitation code: ${response.body()?.invitation_code}",
                            kibanaMessage = KibanaMessage.AccessFailedGenerateCardApiError
                        )
                        DralaniaAccess.logAccessCardAction(AccessCardActionType.ISSUE_CARD, AccessCardActionState.FINISH_FAILED)
                        // The generic info message is posted before onIssuingFailed runs, so
                        // observers of userMessage and the caller both learn of the failure.
                        DralaniaAccess.userMessage.postValue(UserMessage.Info)
                        onIssuingFailed.invoke()
                    }
                },
                onFailure = {
                    DralaniaAccess.logAction(
                        logLevel = LogLevel.ERROR,
                        tag = "Issue virtual card",
                        message = KibanaMessage.AccessFailedGenerateCardApiError.message,
                        kibanaMessage = KibanaMessage(KibanaMessage.AccessFailedGenerateCardApiError.toString() + " | " + it.error)
                    )
                    DralaniaAccess.logAccessCardAction(AccessCardActionType.ISSUE_CARD, AccessCardActionState.FINISH_FAILED)
                    DralaniaAccess.userMessage.postValue(UserMessage.ErrorMessage(it))
                    onIssuingFailed.invoke()
                },
                onNetworkError = {
                    DralaniaAccess.logAction(
                        logLevel = LogLevel.ERROR,
                        tag = "Issue virtual card",
                        message = KibanaMessage.AccessNetworkError.message,
                        kibanaMessage = KibanaMessage(KibanaMessage.AccessNetworkError.message + " | issueVirtualCard request")
                    )
                    DralaniaAccess.logAccessCardAction(AccessCardActionType.ISSUE_CARD, AccessCardActionState.FINISH_FAILED)
                    onIssuingFailed.invoke()
                }
            )
    }
}
