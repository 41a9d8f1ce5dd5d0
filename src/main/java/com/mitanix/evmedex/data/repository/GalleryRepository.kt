/*
 * Loads gallery entries through AboutApi and maps each one to a Gallery with the mapper given to
 * the base list repository.
 */
package com.mitanix.evmedex.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.handleSuccess
import com.mitanix.evmedex.data.api.AboutApi
import com.mitanix.evmedex.data.json.entity.GalleryJson
import com.mitanix.evmedex.domain.entity.Gallery
import evmedex.mapper.GalleryMapper
import org.koin.core.component.inject

class GalleryRepository : BaseFetchMemoryListRepository<Gallery, GalleryJson>(GalleryMapper) {

    private val aboutApi: AboutApi by inject()

    override fun fetchEntities(): List<Gallery>? {
        // Left null if the success block does not run; a response with no galleries also yields
        // null rather than an empty list, and entries the mapper turns to null are dropped.
        var list: List<Gallery>? = null
        aboutApi.getGallery().handleSuccess { galleryResponseJson ->
            list = galleryResponseJson.galleries?.mapNotNull { gallery ->
                mapToEntity(gallery)
            }
        }
        return list
    }
}
