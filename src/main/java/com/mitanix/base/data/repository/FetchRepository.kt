package com.mitanix.base.data.repository

import androidx.lifecycle.LiveData

/**
 * Contract for repositories that start a load with autoFetch and report progress through fetching.
 */
interface FetchRepository<ENTITY, JSON> {
    val fetching: LiveData<out Boolean?>

    fun autoFetch()
}
