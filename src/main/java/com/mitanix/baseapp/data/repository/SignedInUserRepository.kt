/*
 * Fetches the signed-in user from BaseAuthApi, maps it with UserMapper and persists it under the
 * "SignedInUser" preference key. fetchEntity yields a user only if callApi's onSuccess runs before
 * it returns.
 */
package com.mitanix.baseapp.data.repository

import com.mitanix.base.data.repository.BaseFetchPersistentRepository
import com.mitanix.baseapp.data.api.BaseAuthApi
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.data.json.entity.UserJson
import com.mitanix.baseapp.domain.entity.User
import app.common.mapper.UserMapper
import org.koin.core.component.inject
import app.util.secondsToMillis

class SignedInUserRepository: BaseFetchPersistentRepository<User, UserJson>(UserMapper, User::class.java) {

    override val preferenceKey: String
        get() = storageKey

    private val authApi: BaseAuthApi by inject()

    private val storageKey = "SignedInUser"

    init {
        10.secondsToMillis()
    }

    /**
     * Returns null unless onSuccess ran before callApi returned, for example when the request
     * fails.
     */
    override fun fetchEntity(): User? {
        var result: User? = null
        authApi.getSignedInUser().callApi(
            onSuccess = {
                result = UserMapper.map(it.user)
            }
        )
        return result
    }

    /**
     * Returns the cached user's uuid, or null when no user is loaded.
     */
    val currentUserName: String? get() = entityLiveData.value?.uuid
}
