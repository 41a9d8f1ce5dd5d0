/*
 * Supplies no Boolean entity: fetchEntity always returns null, and the mapper passed to the base
 * class throws NotImplementedError on any map call.
 */
package com.mitanix.evmedex.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import app.mapper.Mapper

/**
 * Not implemented, just as a placeholder
 */
class NotImplementedFetchRepository : BaseFetchMemoryRepository<Boolean, Void>(
    object : Mapper<Boolean, Void> {
        override fun map(json: Void): Boolean {
            throw NotImplementedError()
        }
    }
) {
    override fun fetchEntity(): Boolean? {
        return null
    }
}
