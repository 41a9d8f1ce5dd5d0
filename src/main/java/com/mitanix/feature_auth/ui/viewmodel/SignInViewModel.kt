/*
 * Drives an email sign-in screen. The email field's text watcher stores the text in userEmail and
 * clears emailError. The sign-in click checks that text against the platform email pattern before
 * starting the sign-in use case. Each sign-in result goes to one navigator callback or to a posted
 * message. The "Not now" path runs the anonymous use case and navigates only on its success
 * result.
 */
package com.mitanix.feature_auth.ui.viewmodel

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import callback.EventCallbacks
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.feature_auth.domain.usecase.ContinueAnonymouslyUseCase
import com.mitanix.feature_auth.domain.usecase.SignInUseCase
import org.koin.core.component.inject
import eu.dralania.swp.aota1185.R.string as ViewIds

/**
 * ViewModel for Sign In screen
 */
class SignInViewModel : BaseSwpFragmentViewModel() {
    override val screenName: String = "SignupEvents"

    private val navigator: EventCallbacks by inject()
    private val signInUseCase: SignInUseCase by inject()
    private val continueAnonymouslyUseCase: ContinueAnonymouslyUseCase by inject()

    val emailError = MutableLiveData<Int?>()
    val userEmail = MutableLiveData<String?>(null)

    init {
        observeAllProgress(signInUseCase.loading)
    }

    // Button Clicks
    /**
     * User clicks "Not now"
     */
    fun onClickNotNow() {
        continueAnonymouslyUseCase.launch(null) {
            // Any other result is dropped, with no navigation and no message.
            if (it is ContinueAnonymouslyUseCase.ContinueAnonymouslyResult.ContinueAnonymouslySuccessResult) {
                navigator.onEmpty()
            }
        }
    }

    /**
     * User clicks "Sign In"
     */
    fun onClickSignIn() {
        // Validate email
        if (!Patterns.EMAIL_ADDRESS.matcher(userEmail.value.orEmpty()).matches()) {
            sendAnalytics(actionResultType = ActionResultType.ERROR_INVALID_FORM)
            emailError.postValue(ViewIds.invalidEmail)
            // Returning here keeps an address that fails the pattern from ever reaching the use
            // case.
            return
        }

        // The !! holds because a null value becomes an empty string, which the pattern check above
        // rejects.
        signInUseCase.launch(
            SignInUseCase.Input(userEmail = userEmail.value!!)
        ) {
            // These branches read userEmail again when the result arrives, so they pass the
            // field's value at that moment.
            when (it) {
                is SignInUseCase.Result.ForbiddenEmail -> navigator.onJoin()
                is SignInUseCase.Result.BuildingClarification -> navigator.onItem(userEmail.value!!)
                is SignInUseCase.Result.CodeVerification -> navigator.onMessage(userEmail.value!!)
                is SignInUseCase.Result.ErrorMessage -> {
                    postMessage(it.errorMessage)
                }
            }
        }
    }

    /**
     * User clicks "Help"
     */
    fun onClickHelp() {
        navigator.onTimeout()
    }

    //  Text Watchers
    fun onEmailTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        userEmail.postValue(text.toString())
        emailError.postValue(null)
        // Sets the loading state to true while the text has a non-blank character and false once
        // it is blank.
        loadingState.postValue(!text.toString().isBlank())
    }
}
