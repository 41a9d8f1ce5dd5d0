package com.mitanix.feature_auth.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import callback.EventCallbacks
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.feature_auth.domain.usecase.SignUpUseCase
import org.koin.core.component.inject
import eu.dralania.swp.aota1185.R.string as ViewIds

/**
 * ViewModel for Sign Up screen
 */
class SignUpViewModel : BaseSwpFragmentViewModel() {
    override val screenName: String = "SignupEvents"

    private val navigator: EventCallbacks by inject()
    private val signUpUseCase: SignUpUseCase by inject()

    val firstNameError = MutableLiveData<Int?>()
    val lastNameError = MutableLiveData<Int?>()

    init {
        // Ties the base class's progress state to sign-up runs.
        observeAllProgress(signUpUseCase.loading)
    }

    // Button Clicks
    /**
     * User clicks "Continue"
     */
    fun onClickContinue(
        firstName: String,
        lastName: String,
        message: String
    ) {
        // Reset error messages
        firstNameError.postValue(null)
        // Both errors are cleared before the request, so only the field named in this result shows
        // an error.
        lastNameError.postValue(null)

        // Create input object with all three fields
        val signUpInput = SignUpUseCase.Input(
            firstName,
            lastName,
            message
        )

        // Call sign up use case
        signUpUseCase.launch(signUpInput) {
            // Each result sets at most one field error; a single response never flags both names.
            when (it) {
                is SignUpUseCase.SignUpResult.Success -> {
                    // On success no error is cleared again, since both were reset before launch.
                    navigator.onExit()
                }
                is SignUpUseCase.SignUpResult.InvalidFirstName -> {
                    // Show error for first name field
                    firstNameError.postValue(ViewIds.invalidFirstName)
                }
                is SignUpUseCase.SignUpResult.InvalidLastName -> {
                    // Show error for last name field
                    lastNameError.postValue(ViewIds.invalidLastName)
                }
                is SignUpUseCase.SignUpResult.ErrorMessage -> {
                    postMessage(it.errorMessage)
                }
            }
        }
    }

    /**
     * User clicks "Login"
     */
    fun onClickLogin() {
        navigator.onLoadMore()
    }

    //  Text Watchers
    /**
     * Called when first name text changes
     */
    fun onFirstNameTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        firstNameError.postValue(null)
        // Unlike sign-in, the flag is set true on any edit, even when the field is emptied.
        loadingState.postValue(true)
    }

    /**
     * Called when last name text changes
     */
    fun onLastNameTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        lastNameError.postValue(null)
        loadingState.postValue(true)
    }
}
