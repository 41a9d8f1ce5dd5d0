/*
 * Refreshes the signed-in user from the auth API and reports which agreement, if any, the user
 * still has to accept. The action checks the stored app state first and calls the API only when
 * that state says the user is signed in. A successful response saves the mapped user, rewrites the
 * stored auth state from the server status and then emits at most one result. A 401 error signs
 * the user out and, once sign-out succeeds, notifies the navigator.
 */
package com.mitanix.feature_dashboard.domain.usecase

import com.mitanix.base.domain.BaseSingleUseCase
import com.mitanix.baseapp.data.api.BaseAuthApi
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.data.json.entity.UserStatusJson
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.usecase.SignOutUseCase
import app.common.mapper.UserMapper
import app.invitation.InvitationSender
import org.koin.core.component.inject

/**
 * Takes no input. onResult is not called if the user has accepted both agreements, is not signed
 * in, or the request fails.
 */
class UpdateUserUseCase : BaseSingleUseCase<Nothing?, UpdateUserUseCase.UpdateResult>() {

    sealed class UpdateResult {

        data class UpdateTermsAndConditions(val nothing: Nothing? = null): UpdateResult()
        data class UpdatePrivacyPolicy(val nothing: Nothing? = null): UpdateResult()

    }

    private val authApi: BaseAuthApi by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    private val appStateRepository: AppStateRepository by inject()

    private val signOutUseCase: SignOutUseCase by inject()
    private val navigator: InvitationSender by inject()

    init {
        // Resolves the app state repository as soon as the use case is created
        appStateRepository.hashCode()
    }

    override val action: (Nothing?, ((UpdateResult) -> Unit)?) -> Unit = { _, onResult ->
        if (appStateRepository.requireState().authState.isSignedIn) {
            // If the body or its user is null, the success branch does nothing, so nothing is
            // saved and no result is emitted.
            authApi.getSignedInUser().callApi(
                success = { response ->
                    response.body()?.user?.also { userJson ->
                        val user = UserMapper.map(userJson)
                        signedInUserRepository.save(user)
                        // The user is saved before this state update, so a status outside the four
                        // handled ones throws after the user record has already changed. FORBIDDEN
                        // is stored as ANONYMOUS.
                        appStateRepository.save(
                            appStateRepository.requireState().copy(
                                authState = when (userJson.statusState) {
                                    UserStatusJson.VERIFIED -> AuthState.VERIFIED
                                    UserStatusJson.NOT_VERIFIED -> AuthState.NOT_VERIFIED
                                    UserStatusJson.MANUAL_VERIFICATION_WAITING -> AuthState.MANUAL_VERIFICATION_WAITING
                                    UserStatusJson.FORBIDDEN -> AuthState.ANONYMOUS
                                    else -> null
                                } ?: throw Throwable("unknown auth state")
                            )
                        )
                        // Terms are checked first, so a user who has accepted neither agreement
                        // gets only UpdateTermsAndConditions.
                        if (!user.agreementsTerms) {
                            onResult?.invoke(
                                UpdateResult.UpdateTermsAndConditions()
                            )
                        }
                        else if (!user.agreementsPrivacy) {
                            onResult?.invoke(
                                UpdateResult.UpdatePrivacyPolicy()
                            )
                        }
                    }
                },
                error = {

                    when (it.httpResponseCode) {
                        // Any other error code is ignored.
                        401 -> {
                            signOutUseCase.launch(null) {
                                if (it is SignOutUseCase.SignOutResult.Success) {
                                    navigator.onSignedOut()
                                }
                            }
                        }
                    }
                },
                {}
            )
        }
    }

}
