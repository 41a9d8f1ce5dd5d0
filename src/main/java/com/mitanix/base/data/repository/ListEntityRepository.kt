package com.mitanix.base.data.repository

/**
 * Fetch repository whose load yields a nullable list of entities.
 */
interface ListEntityRepository<ENTITY, JSON>: FetchRepository<ENTITY, JSON> {
    fun fetchEntities(): List<ENTITY>?
}
