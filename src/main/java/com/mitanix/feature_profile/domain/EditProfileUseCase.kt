/*
 * Updates a user's profile through the profile API and reports the outcome to an optional
 * callback. The action builds a user payload from Input, sends it, and saves the returned user
 * into the signed-in user repository. It then reports Success, or, when a pre-call elevator flag
 * is given, sends a second request whose outcome becomes the result. API errors map to
 * ErrorMessage with the error text, and failures map to Failed.
 */
package com.mitanix.feature_profile.domain

import com.mitanix.base.domain.BaseSingleUseCase
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.data.json.entity.UserJson
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.feature_profile.data.ProfileApi
import com.mitanix.feature_profile.data.json.request.EditProfileRequestJson
import com.mitanix.feature_profile.data.json.request.EnablePreCallElevatorsRequestJson
import app.common.mapper.UserMapper
import org.koin.core.component.inject

class EditProfileUseCase : BaseSingleUseCase<EditProfileUseCase.Input, EditProfileUseCase.Result>() {

    private val profileApi: ProfileApi by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()

    /**
     * The payload renames fields: firstName becomes name, lastName becomes surname and locationId
     * becomes floor_id. userId is sent both as the request id and inside the body.
     */
    override val action: (Input, ((Result) -> Unit)?) -> Unit = { input, result ->

        val userJson = UserJson(
            id = input.userId,
            name = input.firstName,
            surname = input.lastName,
            floor_id = input.locationId,
            profession = input.profession
        )

        profileApi.editProfile(
            id = input.userId,
            body = EditProfileRequestJson(user = userJson)
        ).callApi(
            success = {
                val userBody = it.body()

                if (userBody != null) {
                    // The user is saved before the elevator request, so if that request later
                    // fails, the edited profile is still stored.
                    signedInUserRepository.save(UserMapper.map(userBody.user))

                    // The pre-call elevator setting is sent separately and reports the final result
                    input.enablePreCallElevators?.also {
                        // also returns the non-null flag, so the fallback branch runs only when
                        // the flag is null. Passing false still sends a request, which disables
                        // the setting.
                        enablePreCallElevators(result, it)
                    } ?: run {
                        result?.invoke(Result.Success())
                    }
                }

                if (it.body() == null) {
                    // Reached only for a null body, because the non-null case is handled above.
                    result?.invoke(Result.ErrorMessage("editProfile response body is null"))
                }
            },
            error = {
                result?.invoke(Result.ErrorMessage(it.toString()))
            },
            failure = {
                result?.invoke(Result.Failed())
            }
        )
    }

    data class Input(
        val userId: Long,
        val firstName: String?,
        val lastName: String?,
        val profession: String?,
        val buildingId: Long?,
        val locationId: Long?,
        val enablePreCallElevators: Boolean?
    )

    sealed class Result {
        /**
         * Nothing? can only hold null, so Success and Failed carry no data.
         */
        data class Success(val nothing: Nothing? = null) : Result()
        data class Failed(val nothing: Nothing? = null) : Result()
        data class ErrorMessage(val errorMessage: String) : Result()
    }

    /**
     * Reports the outcome of the second request as the use case's result.
     */
    private fun enablePreCallElevators(result: ((Result) -> Unit)?, enabled: Boolean) {
        profileApi.enablePreCallElevators(EnablePreCallElevatorsRequestJson(enabled)).callApi(
            success = {
                result?.invoke(Result.Success())
            },
            error = {
                result?.invoke(Result.ErrorMessage(it.toString()))
            },
            failure = {
                result?.invoke(Result.Failed())
            }
        )
    }
}
