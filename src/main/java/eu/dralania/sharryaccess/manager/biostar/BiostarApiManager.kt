/*
 * Wraps the backend access API for virtual access cards: looking up a user's card number, checking
 * a card, cancelling, revoking, activating and issuing. Each operation enqueues an asynchronous
 * call with three handlers: a response handler, a handler given an error object, and a handler
 * logged as a network failure. Each handler logs the outcome and reports back through a callback
 * interface or lambdas. Revoking chains two requests: a card-detail lookup supplies the owner's
 * id, which the revoke request needs. After a confirmed cancel or revoke, the local card is
 * removed through BiostarSdkManager. The only mutable state is the activation flag, which blocks a
 * second activateVirtualCard call until one of the first call's handlers clears it.
 */
package eu.dralania.sharryaccess.manager.biostar

import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.data.api.AccessApi
import eu.dralania.sharryaccess.data.extension.execute as enqueueWithCallbacks
import eu.dralania.sharryaccess.data.json.request.RevokeCardRequestJson
import eu.dralania.sharryaccess.domain.entity.AccessCard
import eu.dralania.sharryaccess.domain.entity.AccessCardActionState
import eu.dralania.sharryaccess.domain.entity.AccessCardActionType
import eu.dralania.sharryaccess.domain.entity.UserMessage
import eu.dralania.sharryaccess.manager.hid.AccessCallback
import eu.dralania.sharryaccess.manager.hid.HidKeyCallback
import eu.dralania.sharrylogger.entity.KibanaMessage
import eu.dralania.sharrylogger.entity.LogLevel
import mapper.AccessCardMapper

/**
 * As a Kotlin object, this is one process-wide instance, so the API reference and the activation
 * flag are shared by every caller.
 */
internal object BiostarApiManager {
    /**
     * Returns the object itself, so code that goes through instance and code that names
     * BiostarApiManager directly see the same state.
     */
    val instance get() = this

    /**
     * Read once, when the object is first initialised, so DralaniaAccess must already hold its API
     * instance before any member here is first used.
     */
    private val accessApi: AccessApi = DralaniaAccess.accessApiInstance

    // Set while an activation request is pending so it is not sent twice
    private var activationInProgress = false

    /**
     * Resolves the current user's virtual card number. The first branch requires both success true
     * and a number that is neither null nor blank. For example, success true with an empty number
     * still falls to the else branch. Only the first branch passes the number on, through
     * onMessage.
     */
    fun fetchVirtualCardNumber(virtualCardNumberCallback: HidKeyCallback) {
        DralaniaAccess.logAccessCardAction(AccessCardActionType.GET_VIRTUAL_CARD, AccessCardActionState.START)
        val call = accessApi.getVirtualCardNumberOfUser()
        // enqueueWithCallbacks is the execute extension under an alias; its arguments are, in
        // order, a handler for the response, a handler receiving an error object, and a handler
        // this code treats as a network failure.
        call.enqueueWithCallbacks(
            { response, _ ->
                if (response.body()?.success == true && !response.body()?.virtual_card_number.isNullOrBlank()) {
                    DralaniaAccess.logAction(
                        LogLevel.INFO,
                        "Get virtual card number",
                        "Virtual card number: ${response.body()?.virtual_card_number}",
                        KibanaMessage("Get access card from API success")
                    )
                    DralaniaAccess.logAccessCardAction(AccessCardActionType.GET_VIRTUAL_CARD, AccessCardActionState.FINISH_SUCCESS)
                    // The non-null assertions rely on the condition above, which already checked
                    // the body and a non-blank number.
                    virtualCardNumberCallback.onMessage(response.body()!!.virtual_card_number!!)
                } else {
                    DralaniaAccess.logAction(LogLevel.ERROR, "Get virtual card number", response.message(), KibanaMessage("Get not access card from API | ${response.message()}"))
                    DralaniaAccess.logAccessCardAction(AccessCardActionType.GET_VIRTUAL_CARD, AccessCardActionState.FINISH_SUCCESS)
                    // Every response that fails the check above ends here, including one with
                    // success true but a blank number.
                    virtualCardNumberCallback.onFailure()
                }
            },
            {
                DralaniaAccess.logAction(LogLevel.ERROR, "Get virtual card number", it.error ?: "", KibanaMessage("Could not get access card from API | ${it.error}"))
                DralaniaAccess.logAccessCardAction(AccessCardActionType.GET_VIRTUAL_CARD, AccessCardActionState.FINISH_FAILED)
                virtualCardNumberCallback.onSuccess()
            },
            {
                DralaniaAccess.logAction(LogLevel.ERROR, "Get virtual card number", KibanaMessage.AccessNetworkError.message, KibanaMessage("${KibanaMessage.AccessNetworkError} | getVirtualCardNumber request"))
                DralaniaAccess.logAccessCardAction(AccessCardActionType.GET_VIRTUAL_CARD, AccessCardActionState.FINISH_FAILED)
                virtualCardNumberCallback.onSuccess()
            }
        )
    }

    /**
     * Looks up a card by its number. A non-null user_id in the body is the only test of success,
     * and only then is the body mapped to an AccessCard. A body without user_id calls onConnected
     * instead, so callers can tell a reachable server with no card apart from a connection error.
     */
    fun checkVirtualCardDetail(virtualCardNumber: String, accessCardCallback: AccessCallback) {
        DralaniaAccess.logAccessCardAction(AccessCardActionType.CHECKING_CARD, AccessCardActionState.START)
        val call = accessApi.checkCardDetail(virtualCardNumber)
        call.enqueueWithCallbacks(
            { response, _ ->
                if (response.body()?.user_id != null) {
                    DralaniaAccess.logAction(
                        LogLevel.INFO,
                        "Check virtual card detail",
                        "Card status: ${response.body()?.card_state}",
                        KibanaMessage("Check access card from API success")
                    )
                    DralaniaAccess.logAccessCardAction(AccessCardActionType.CHECKING_CARD, AccessCardActionState.FINISH_SUCCESS)
                    // Mapping happens only after user_id was seen non-null, so the mapper never
                    // receives a body without one.
                    val card = AccessCardMapper.mapToAccessCard(response.body()!!)
                    accessCardCallback.onCardReceived(card)
                } else {
                    DralaniaAccess.logAction(LogLevel.ERROR, "Check virtual card detail", response.message(), KibanaMessage("Check access card from API failed | ${response.message()}"))
                    DralaniaAccess.logAccessCardAction(AccessCardActionType.CHECKING_CARD, AccessCardActionState.FINISH_SUCCESS)
                    accessCardCallback.onConnected()
                }
            },
            {
                DralaniaAccess.logAction(LogLevel.ERROR, "Check virtual card detail", it.error ?: "", KibanaMessage("Check access card from API failed | ${it.error}"))
                DralaniaAccess.logAccessCardAction(AccessCardActionType.CHECKING_CARD, AccessCardActionState.FINISH_FAILED)
                println("HID: httpResponseCode = ${it.httpResponseCode}")
                // The HTTP status from the error object is passed on here; the network-failure
                // handler below calls onConnectionError without a code.
                accessCardCallback.onConnectionError(it.httpResponseCode)
            },
            {
                DralaniaAccess.logAction(LogLevel.ERROR, "Check virtual card detail", KibanaMessage.AccessNetworkError.message, KibanaMessage("${KibanaMessage.AccessNetworkError} | checkVirtualCardDetail request"))
                DralaniaAccess.logAccessCardAction(AccessCardActionType.CHECKING_CARD, AccessCardActionState.FINISH_FAILED)
                accessCardCallback.onConnectionError()
            }
        )
    }

    /**
     * Cancels the card for the given number and optional user id. Only success true removes the
     * local card and invokes the optional callback. Every other path only logs, so the caller
     * hears back only when the cancel succeeded.
     */
    fun cancelVirtualCard(cardNumber: String, userId: Long?, virtualCardRevokedCallback: (() -> Unit)?) {
        val call = accessApi.cancelVirtualCard(cardNumber, userId)
        call.enqueueWithCallbacks(
            { response, _ ->
                if (response.body()?.success == true) {
                    DralaniaAccess.logAction(LogLevel.INFO, "Cancel virtual card", response.message(), KibanaMessage("Cancel access card successful"))
                    DralaniaAccess.logAccessCardAction(AccessCardActionType.CANCEL_CARD, AccessCardActionState.FINISH_SUCCESS)
                    // Local removal waits for the server's confirmation, so a rejected or failed
                    // request leaves the device card in place.
                    BiostarSdkManager.removeCard()
                    virtualCardRevokedCallback?.invoke()
                } else {
                    DralaniaAccess.logAction(LogLevel.ERROR, "Cancel virtual card", response.message(), KibanaMessage("Cancel access card failed | ${response.message()}"))
                    DralaniaAccess.logAccessCardAction(AccessCardActionType.CANCEL_CARD, AccessCardActionState.FINISH_FAILED)
                }
            },
            {
                DralaniaAccess.logAction(LogLevel.ERROR, "Cancel virtual card", it.error, KibanaMessage("Cancel access card failed | ${it.error}"))
                DralaniaAccess.logAccessCardAction(AccessCardActionType.CANCEL_CARD, AccessCardActionState.FINISH_FAILED)
            },
            {
                DralaniaAccess.logAction(LogLevel.ERROR, "Cancel virtual card", KibanaMessage.AccessNetworkError.message, KibanaMessage("${KibanaMessage.AccessNetworkError} | cancelVirtualCard request"))
                DralaniaAccess.logAccessCardAction(AccessCardActionType.CANCEL_CARD, AccessCardActionState.FINISH_FAILED)
            }
        )
    }

    /**
     * Revocation takes two requests. checkVirtualCardDetail first resolves the card's owner, and
     * only inside onCardReceived is the revoke request sent, with that user id and the card number
     * wrapped in RevokeCardRequestJson. If the lookup fails or returns no user, the anonymous
     * callback only logs, and onRevoked is never called.
     */
    fun revokePermanentlyVirtualCardFromUser(cardNumber: String, onRevoked: (() -> Unit)? = null) {
        checkVirtualCardDetail(cardNumber, object : AccessCallback {
            // Reached for both API errors and network failures of the lookup, so the code is not
            // used here and no revoke request is sent.
            override fun onConnectionError(code: Int?) {
                DralaniaAccess.logAction(LogLevel.ERROR, "Revoke virtual card", KibanaMessage.AccessNetworkError.message)
            }

            override fun onConnected() {
                DralaniaAccess.logAction(LogLevel.ERROR, "Revoke virtual card", "No card received")
            }

            override fun onCardReceived(accessCard: AccessCard) {
                // The user id comes from the card just looked up, not from the caller. This relies
                // on the mapper carrying the body's user_id, which the lookup already required to
                // be non-null, into userId.
                val call = accessApi.revokePermanentlyVirtualCardFromUser(accessCard.userId!!, RevokeCardRequestJson(cardNumber))
                call.enqueueWithCallbacks(
                    { response, _ ->
                        if (response.body()?.success == true) {
                            DralaniaAccess.logAction(LogLevel.INFO, "Revoke virtual card", response.message(), KibanaMessage("Revoke access card successful"))
                            DralaniaAccess.logAccessCardAction(AccessCardActionType.REVOKE_CARD, AccessCardActionState.FINISH_SUCCESS)
                            // As in cancelVirtualCard, the local card is removed only once the
                            // server reports success, before onRevoked runs.
                            BiostarSdkManager.removeCard()
                            onRevoked?.invoke()
                        } else {
                            DralaniaAccess.logAction(LogLevel.ERROR, "Revoke virtual card", response.message(), KibanaMessage("Revoke access card failed | ${response.message()}"))
                            DralaniaAccess.logAccessCardAction(AccessCardActionType.REVOKE_CARD, AccessCardActionState.FINISH_FAILED)
                        }
                    },
                    {
                        DralaniaAccess.logAction(LogLevel.ERROR, "Revoke virtual card", it.error, KibanaMessage("Revoke access card failed | ${it.error}"))
                        DralaniaAccess.logAccessCardAction(AccessCardActionType.REVOKE_CARD, AccessCardActionState.FINISH_FAILED)
                    },
                    {
                        DralaniaAccess.logAction(LogLevel.ERROR, "Revoke virtual card", KibanaMessage.AccessNetworkError.message, KibanaMessage("${KibanaMessage.AccessNetworkError} | revokePermanentlyVirtualCardFromUser request"))
                        DralaniaAccess.logAccessCardAction(AccessCardActionType.REVOKE_CARD, AccessCardActionState.FINISH_FAILED)
                    }
                )
            }
        })
    }

    /**
     * Same as the permanent revoke without a completion callback, so callers of this method cannot
     * learn when or whether it finished.
     */
    fun revokeVirtualCard(cardNumber: String) = revokePermanentlyVirtualCardFromUser(cardNumber)

    /**
     * Sends an activation request unless one is already outstanding. While the flag is set, a
     * second call returns at once, and neither of its callbacks ever fires. Each of the three
     * handlers clears the flag after running the caller's callback, so a new activation can start
     * once the first completes.
     */
    fun activateVirtualCard(cardNumber: String, onActivated: () -> Unit, onActivationFailed: () -> Unit) {
        // Checked before the START log, so a rejected duplicate call leaves no log entry.
        if (activationInProgress) return
        activationInProgress = true
        DralaniaAccess.logAccessCardAction(AccessCardActionType.ACTIVATE_CARD, AccessCardActionState.START)
        val call = accessApi.activateVirtualCard(cardNumber)
        call.enqueueWithCallbacks(
            { response, _ ->
                if (response.body()?.success == true) {
                    DralaniaAccess.logAction(LogLevel.INFO, "Activate virtual card", response.message(), KibanaMessage("Access card activated"))
                    DralaniaAccess.logAccessCardAction(AccessCardActionType.ACTIVATE_CARD, AccessCardActionState.FINISH_SUCCESS)
                    onActivated.invoke()
                } else {
                    DralaniaAccess.logAction(LogLevel.ERROR, "Activate virtual card", response.message(), KibanaMessage("Access card not activated | ${response.message()}"))
                    DralaniaAccess.logAccessCardAction(AccessCardActionType.ACTIVATE_CARD, AccessCardActionState.FINISH_FAILED)
                    onActivationFailed.invoke()
                }
                // Cleared only after onActivated or onActivationFailed has returned. For example,
                // a new activateVirtualCard call made from inside onActivated still sees the flag
                // set and returns without sending anything.
                activationInProgress = false
            },
            {
                DralaniaAccess.logAction(LogLevel.ERROR, "Activate virtual card", it.error ?: "", KibanaMessage("Access card activation failed | ${it.error}"))
                DralaniaAccess.logAccessCardAction(AccessCardActionType.ACTIVATE_CARD, AccessCardActionState.FINISH_FAILED)
                onActivationFailed.invoke()
                activationInProgress = false
            },
            {
                DralaniaAccess.logAction(LogLevel.ERROR, "Activate virtual card", KibanaMessage.AccessNetworkError.message, KibanaMessage("${KibanaMessage.AccessNetworkError} | activateVirtualCard request"))
                DralaniaAccess.logAccessCardAction(AccessCardActionType.ACTIVATE_CARD, AccessCardActionState.FINISH_FAILED)
                onActivationFailed.invoke()
                activationInProgress = false
            }
        )
    }

    /**
     * Requests a new virtual card and hands back its invitation code. Success requires success
     * true and a non-blank invitation_code. On an unsuccessful response UserMessage.Info is
     * posted, and on an API error an ErrorMessage wrapping the error object is posted. The
     * network-failure path posts no user message and only calls onIssuingFailed.
     */
    fun issueVirtualCard(onInvitationCodeReceived: (String) -> Unit, onIssuingFailed: () -> Unit) {
        DralaniaAccess.logAction(LogLevel.INFO, "Issue virtual card", KibanaMessage.AccessUserTriggeredIssueCard.message, KibanaMessage.AccessUserTriggeredIssueCard)
        DralaniaAccess.logAccessCardAction(AccessCardActionType.ISSUE_CARD, AccessCardActionState.START)
        val call = accessApi.issueVirtualCard()
        call.enqueueWithCallbacks(
            { response, _ ->
                if (response.body()?.success == true && !response.body()?.invitation_code.isNullOrBlank()) {
                    // The invitation code redeems a credential, so it is not written to the log
                    DralaniaAccess.logAction(LogLevel.INFO, "Issue virtual card", "Invitation code: ***", KibanaMessage("Invitation code received"))
                    DralaniaAccess.logAccessCardAction(AccessCardActionType.ISSUE_CARD, AccessCardActionState.FINISH_SUCCESS)
                    // The assertions rely on the condition above, which checked both the body and
                    // a non-blank code.
                    onInvitationCodeReceived.invoke(response.body()!!.invitation_code!!)
                } else {
                    DralaniaAccess.logAction(LogLevel.INFO, "Issue virtual card", "Invitation code: ${response.body()?.invitation_code}", KibanaMessage("${KibanaMessage.AccessFailedGenerateCardApiError.message} | ${response.message()}"))
                    DralaniaAccess.logAccessCardAction(AccessCardActionType.ISSUE_CARD, AccessCardActionState.FINISH_FAILED)
                    // The user message is posted before onIssuingFailed runs, in this branch and
                    // in the error handler below.
                    DralaniaAccess.userMessage.postValue(UserMessage.Info)
                    onIssuingFailed.invoke()
                }
            },
            {
                DralaniaAccess.logAction(LogLevel.ERROR, "Issue virtual card", KibanaMessage.AccessFailedGenerateCardApiError.message, KibanaMessage("${KibanaMessage.AccessFailedGenerateCardApiError.message} | ${it.error}"))
                DralaniaAccess.logAccessCardAction(AccessCardActionType.ISSUE_CARD, AccessCardActionState.FINISH_FAILED)
                DralaniaAccess.userMessage.postValue(UserMessage.ErrorMessage(it))
                onIssuingFailed.invoke()
            },
            {
                DralaniaAccess.logAction(LogLevel.ERROR, "Issue virtual card", KibanaMessage.AccessNetworkError.message, KibanaMessage("${KibanaMessage.AccessNetworkError} | issueVirtualCard request"))
                DralaniaAccess.logAccessCardAction(AccessCardActionType.ISSUE_CARD, AccessCardActionState.FINISH_FAILED)
                // Unlike the two other failure paths, this one leaves userMessage untouched, so
                // any user-facing message must come from onIssuingFailed.
                onIssuingFailed.invoke()
            }
        )
    }
}
