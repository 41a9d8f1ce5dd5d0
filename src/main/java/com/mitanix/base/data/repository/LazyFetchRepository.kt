package com.mitanix.base.data.repository

/**
 * List repository that can also load further results one page at a time.
 */
interface LazyFetchRepository<ENTITY, JSON>: ListEntityRepository<ENTITY, JSON> {
    fun fetchNextPage(): List<ENTITY>?
}
