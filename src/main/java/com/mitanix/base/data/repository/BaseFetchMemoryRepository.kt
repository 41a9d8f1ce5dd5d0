/*
 * Holds one entity in LiveData, loads it with fetchEntity on an IO coroutine, posts it through
 * postItem, and stamps the time of each successful load. The fetching flag feeds two mapped
 * states: initialLoading (a fetch is running and no item is held) and emptyState (idle with no
 * item). refreshIfStale fetches when nothing has been fetched yet or when the last fetch is older
 * than cacheDuration.
 */
package com.mitanix.base.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.util.secondsToMillis
import org.koin.core.component.KoinComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.mapper.Mapper

abstract class BaseFetchMemoryRepository<ENTITY, JSON>(private val mapper: Mapper<ENTITY, JSON>?) : SingleEntityRepository<ENTITY, JSON>, KoinComponent {

    private val _cacheDuration: Long = 60.secondsToMillis()
    open val cacheDuration: Long get() = _cacheDuration

    private val _item: ENTITY? = null
    open val item: ENTITY? get() = _item

    // Seeded with the in-memory item when it is present.
    private val _itemData = lazy { MutableLiveData<ENTITY?>().also { item?.let { absentLiveData -> it.value = absentLiveData } } }
    val itemData: MutableLiveData<ENTITY?> get() = _itemData.value

    /**
     * Starts false rather than null, so the guard in autoFetch passes on the first call, and an
     * observed emptyState is true while no item is held.
     */
    private val _fetching: MutableLiveData<Boolean> = MutableLiveData(false)
    override val fetching: LiveData<Boolean> get() = _fetching
    val fetchingState: MutableLiveData<Boolean> get() = _fetching

    private val _initialLoading: LiveData<Boolean> = Transformations.map(_fetching) { isLoadingWithoutItem(it) }
    private val _emptyState: LiveData<Boolean> = Transformations.map(_fetching) { isEmptyWhenIdle(it) }
    val initialLoading: LiveData<Boolean> get() = _initialLoading
    val emptyState: LiveData<Boolean> get() = _emptyState


    private val _lastFetchTime = MutableLiveData<Long?>()
    val lastFetchTime: MutableLiveData<Long?> get() = _lastFetchTime

    // Marks fetching on the main thread, then loads the item on a background dispatcher.
    final override fun autoFetch() {

        // Runs only when idle. The flag goes true on Main before the IO fetch and returns to false
        // after postItem.
        if (_fetching.value == false) {
            GlobalScope.launch(Dispatchers.Main) {
                fetchingState.value = true
                launch(Dispatchers.IO) {
                    val newItem = fetchEntity()
                    postItem(newItem)
                    // A null item is still posted, which clears itemData, but no time is recorded,
                    // so the next refreshIfStale fetches again.
                    newItem?.let { lastFetchTime.postValue(System.currentTimeMillis()) }
                    fetchingState.postValue(false)
                }
            }
        }

    }


    private fun isEmptyWhenIdle(b: Boolean?) = when {
        b == true -> false
        b == false -> itemData.value == null
        else -> throw NoWhenBranchMatchedException()
    }

    private fun isLoadingWithoutItem(b: Boolean?) = when {
        b == true -> itemData.value == null
        b == false -> false
        else -> throw NoWhenBranchMatchedException()
    }

    fun refreshIfStale() {
        if (lastFetchTime.value == null) {
            autoFetch()
        }
        if (lastFetchTime.value != null) {
            // Example: with a time of 10_000 and cacheDuration 60_000, a call at 70_001 refetches
            // and a call at 70_000 does not.
            if (lastFetchTime.value!! + cacheDuration < System.currentTimeMillis()) {
                autoFetch()
            }
        }
    }

    /**
     * Returns null when the JSON is null or when no mapper was given.
     */
    fun mapToEntity(it: JSON?): ENTITY? = it?.let { mapper?.map(it) }

    fun postItem(item: ENTITY?) {
        itemData.postValue(item)
    }
}
