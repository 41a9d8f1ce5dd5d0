/*
 * Loads the signed-in user's notification permissions from the profile API and maps each JSON item
 * to a list item. It keeps only the items whose disabled field is set.
 */
package com.mitanix.feature_profile.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.feature_profile.data.ProfileApi
import com.mitanix.feature_profile.data.json.entity.NotificationPermissionJson
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.profile.model.ListItem as NotificationPermissionEntity
import permissionmapping.NotificationPermissionMapper

class NotificationConfigRepository :
    BaseFetchMemoryListRepository<NotificationPermissionEntity, NotificationPermissionJson>(
        NotificationPermissionMapper
    ),
    KoinComponent {

    private val profileApi: ProfileApi by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()

    /**
     * Returns null when no user name is known or when the callApi block has not run. A response
     * whose notifications list is null gives an empty list instead.
     */
    override fun fetchEntities(): List<NotificationPermissionEntity>? {
        var result: List<NotificationPermissionEntity>? = null
        signedInUserRepository.currentUserName?.let { userName ->
            profileApi.getNotificationPermissions(userName).callApi { json ->
                result =
                    json.notifications?.mapNotNull {
                        // mapNotNull drops any item for which mapToEntity returns null.
                        mapToEntity(it)
                    } ?: listOf()
            }
        }
        // Removes entries whose disabled value is null. For example, three mapped items, one with
        // disabled null, yield two.
        return result?.filter { it.disabled != null }
    }
}
