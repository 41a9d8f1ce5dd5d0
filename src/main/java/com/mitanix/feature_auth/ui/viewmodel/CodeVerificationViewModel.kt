/*
 * Runs a code-entry screen. It sends the typed code, with the e-mail from its arguments, to one
 * use case and resend requests to another, then turns each result into navigator calls or LiveData
 * posts. The init block passes both use cases' loading flags to the base class. Each request reads
 * userEmail, so the arguments must hold it by the first click.
 */
package com.mitanix.feature_auth.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.feature_auth.domain.usecase.ResendVerificationCodeUseCase
import com.mitanix.feature_auth.domain.usecase.VerifyCodeUseCase
import callback.EventCallbacks
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.AccessActions
import org.koin.core.component.inject
import eu.dralania.swp.aota1185.R.string as ViewIds

class CodeVerificationViewModel(
    override val arguments: Bundle?
) : BaseFragmentViewModel() {

    // The screen cannot work without the e-mail passed in its arguments
    private val userEmail by lazy { arguments?.getString("userEmail") ?: throw Exception() }

    private val navigator by inject<EventCallbacks>()
    private val verifyCodeUseCase by inject<VerifyCodeUseCase>()
    private val resendCodeUseCase by inject<ResendVerificationCodeUseCase>()

    val messageData = MutableLiveData<String>()
    /**
     * Holds null when cleared, the result's message after a wrong code, or a string resource id
     * after an invalid code.
     */
    val stateData = MutableLiveData<Any?>()
    val eventData = MutableLiveData<Any?>()

    init {
        observeAllProgress(verifyCodeUseCase.loading, resendCodeUseCase.loading)
    }

    private fun clearState() = stateData.postValue(null)

    /**
     * Posts a new object each time, so observers get a distinct value for every event.
     */
    private fun emitEvent() = eventData.postValue(Any())

    fun onClickResendCode() {
        clearState()
        // Only resend when no resend request is in progress
        if (resendCodeUseCase.loading.value == false) {
            resendCodeUseCase.launch(ResendVerificationCodeUseCase.Input(userEmail = userEmail)) {
                when (it) {
                    is ResendVerificationCodeUseCase.Result.Success -> {
                        emitEvent()
                        postErrorCode(ViewIds.codeResent)
                    }
                    is ResendVerificationCodeUseCase.Result.Error -> {
                        postMessage(it.exception.message ?: "error")
                    }
                    else -> {}
                }
            }
        }
    }

    fun onClickVerifyCode(code: String) {
        clearState()
        // Unlike resend, this call has no loading-flag guard, so each click starts a new request.
        verifyCodeUseCase.launch(VerifyCodeUseCase.Input(code, userEmail)) {
            when (it) {
                is VerifyCodeUseCase.Result.SignUpRequired -> {
                    navigator.onError()
                }
                is VerifyCodeUseCase.Result.WaitForVerification -> {
                    // This branch matches Success: the access action runs before navigation.
                    DralaniaAccess.performAccessAction(AccessActions.CHECK_CARD)
                    navigator.onBegin()
                }
                is VerifyCodeUseCase.Result.Success -> {
                    DralaniaAccess.performAccessAction(AccessActions.CHECK_CARD)
                    navigator.onBegin()
                }
                is VerifyCodeUseCase.Result.WrongCode -> {
                    emitEvent()
                    stateData.postValue(it.message)
                }
                is VerifyCodeUseCase.Result.ResetCode -> {
                    emitEvent()
                    // State is cleared here, so the reset text reaches the view only through
                    // messageData.
                    clearState()
                    messageData.postValue(it.message)
                }
                is VerifyCodeUseCase.Result.Error -> {
                    postMessage(it.exception.message ?: "error")
                }
                is VerifyCodeUseCase.Result.InvalidCode -> {
                    stateData.postValue(ViewIds.invalidCode)
                }
                else -> {}
            }
        }
    }
}
