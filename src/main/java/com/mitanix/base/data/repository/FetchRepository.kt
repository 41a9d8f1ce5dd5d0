package com.mitanix.base.data.repository

import androidx.lifecycle.LiveData

interface FetchRepository<ENTITY, JSON> {
    /**
     * Emits true while a fetch is in progress.
     */
    fun isFetching(): LiveData<Boolean>

    fun autoFetch()
}
