/*
 * Adds paging on top of the in-memory list repository. autoFetchMore asks fetchNextPage for
 * another page on an IO coroutine and appends the result to listData, with fetchingMore marking
 * the load. Two MediatorLiveData combine a local flag with a state from the parent. Each source
 * re-reads the other's current value, so a change in either recomputes the result. setFetching
 * maintains a separate flag and start time.
 */
package com.mitanix.base.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.mapper.Mapper

abstract class BaseLazyFetchMemoryListRepository<ENTITY: Any, JSON: Any?>(
    mapper: Mapper<ENTITY, JSON>
) : BaseFetchMemoryListRepository<ENTITY, JSON>(mapper), LazyFetchRepository<ENTITY, JSON> {
    /**
     * Nullable to match the interface; defaults to 20 items per page.
     */
    override val pageSize: Int? = 20

    val fetching2 = MutableLiveData<Boolean>(false)
    private val fetchTime = MutableLiveData<Long>()
    val lastLoadTime = MutableLiveData<Long>()
    val fetchingMore = MutableLiveData(false)

    /**
     * True only while fetchingMore is true and emptyState is exactly false. For example, with
     * fetchingMore true and emptyState false the result is true, and if emptyState becomes null it
     * turns false.
     */
    val autoLoadEnabled: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(fetchingMore) {
            value = if (it) {
                 emptyState.value == false
            } else {
                false
            }
        }

        addSource(emptyState) {
            value = if (fetchingMore.value == true) {
                it == false
            } else {
                false
            }
        }
    }

    fun setFetching(value: Boolean) {
        when {
            value -> {
                fetching2.postValue(true)
                fetchTime.postValue(System.currentTimeMillis())
            }
            !value -> {
                fetching2.postValue(false)
                // Clears the start time so no stale value remains after the load ends.
                fetchTime.postValue(null)
            }
        }
    }

    /**
     * Counts 0 when listData holds no list yet.
     */
    open val itemCount: Int get() = listData.value?.size ?: 0

    /**
     * True only when fetchingState is true and initialLoading is exactly false.
     */
    val manualLoadEnabled: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(fetchingState) {
            value = if (it == true) {
                initialLoading.value == false
            } else {
                false
            }
        }

        addSource(initialLoading) {
            value = if (fetchingState.value == true) {
                it == false
            } else {
                false
            }
        }
    }

    /** Fetch the next page of results. */
    fun autoFetchMore() {
        // No page is requested until the first load has produced at least one item.
        if (itemCount > 0) {
            // A null flag counts as busy, because each check requires an exact false.
            if (fetching2.value == false
                && fetchingState.value == false
                && fetchingMore.value == false) {

                // Do the fetch
                GlobalScope.launch(Dispatchers.Main) {
                    fetchingMore.value = true

                    launch(Dispatchers.IO) {
                        // A null page skips the append and timestamp, but fetchingMore is still
                        // reset below.
                        fetchNextPage()?.let {
                            // If the list was cleared meanwhile, the page is dropped.
                            if (listData.value != null) {
                                appendEntities(it)

                                lastLoadTime.postValue(System.currentTimeMillis())
                            }
                        }

                        fetchingMore.postValue(false)
                    }
                }
            }
        }
    }

    /** Appends the [entityList] to the current set. **/
    fun appendEntities(entityList: List<ENTITY>) {
        // Posts a copy of the current list with the new items at the end; if listData has no
        // value, the result is null.
        listData.postValue(listData.value?.toMutableList()?.apply {
            addAll(entityList)
        })
    }
}
