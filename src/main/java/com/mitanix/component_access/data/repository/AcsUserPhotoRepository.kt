/*
 * Fetches the signed-in user's ACS photo through the access API and maps the response data into an
 * AcsUserPhoto.
 */
package com.mitanix.component_access.data.repository

import telleno.AcsUserPhotoMapper
import app.photo.AcsUserPhoto
import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_access.data.api.AccessApi
import com.mitanix.component_access.data.json.entity.AcsUserPhotoJson
import org.koin.core.component.inject

class AcsUserPhotoRepository : BaseFetchMemoryRepository<AcsUserPhoto, AcsUserPhotoJson>(
    AcsUserPhotoMapper
) {

    private val accessApi: AccessApi by inject()
    private val signedInUser: SignedInUserRepository by inject()

    override fun fetchEntity(): AcsUserPhoto? {
        var entity: AcsUserPhoto? = null
        // Without a signed-in user name no request is made. Only onSuccess assigns entity, so
        // every other outcome returns null.
        signedInUser.currentUserName?.let { userName ->
            accessApi.getAcsUserPhoto(userName).callApi(
                onSuccess = { entity = mapToEntity(it.data) }
            )
        }
        return entity
    }

}
