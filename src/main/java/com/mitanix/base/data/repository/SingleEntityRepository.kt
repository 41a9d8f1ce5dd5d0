package com.mitanix.base.data.repository

/**
 * Fetch repository whose load yields one entity or null.
 */
interface SingleEntityRepository<ENTITY, JSON>: FetchRepository<ENTITY, JSON> {
    fun fetchEntity(): ENTITY?
}
