/*
 * Keeps a list of entities in LiveData, loads it with fetchEntities on an IO coroutine, and
 * reloads it once the last successful fetch is older than cacheDuration. One fetching flag drives
 * two mapped states. initialLoading is true while a fetch runs and no items are held. emptyState
 * is true once a fetch has ended and left no items. Subclasses may override cacheDuration, items
 * and pageSize.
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

abstract class BaseFetchMemoryListRepository<ENTITY, JSON>(private val mapper: Mapper<ENTITY, JSON>?) : ListEntityRepository<ENTITY, JSON>, KoinComponent {

    private val _cacheDuration: Long = 60.secondsToMillis()
    open val cacheDuration: Long get() = _cacheDuration

    private val _items: List<ENTITY>? = null
    open val items: List<ENTITY>? get() = _items

    // Seeded with the in-memory items when they are present.
    private val _listData = lazy { MutableLiveData<List<ENTITY>?>().also { items?.let { absentLiveData -> it.value = absentLiveData } } }
    val listData: MutableLiveData<List<ENTITY>?> get() = _listData.value

    /**
     * Starts as null before any fetch, and both mapped states treat null as false.
     */
    private val _fetching: MutableLiveData<Boolean?> = MutableLiveData(null)
    override val fetching: LiveData<Boolean?> get() = _fetching
    val fetchingState: MutableLiveData<Boolean?> get() = _fetching

    /**
     * Both mappings read listData only when the flag changes, so a change to the list alone does
     * not update them.
     */
    private val _initialLoading: LiveData<Boolean> = Transformations.map(_fetching) { isLoadingWithoutItems(it) }
    private val _emptyState: LiveData<Boolean> = Transformations.map(_fetching) { isEmptyWhenIdle(it) }
    val initialLoading: LiveData<Boolean> get() = _initialLoading
    val emptyState: LiveData<Boolean> get() = _emptyState

    private val _pageSize: Int? = 20
    open val pageSize: Int? get() = _pageSize

    private val _lastFetchTime = MutableLiveData<Long?>()
    val lastFetchTime: MutableLiveData<Long?> get() = _lastFetchTime

    // Marks fetching on the main thread, then loads the list on a background dispatcher.
    final override fun autoFetch() {
        // The flag is set to true on Main before the IO work starts, and goes back to false only
        // after the result has been posted.
        if (_fetching.value != true) {
            GlobalScope.launch(Dispatchers.Main) {
                fetchingState.value = true
                launch(Dispatchers.IO) {
                    val newItems = fetchEntities()
                    // The list is posted before the flag is posted false, so the mapped states see
                    // the new list when they recompute.
                    listData.postValue(newItems)
                    // Only a non-null result records the time, so after a null result the next
                    // fetchIfStale tries again.
                    newItems?.let { lastFetchTime.postValue(System.currentTimeMillis()) }
                    fetchingState.postValue(false)
                }
            }
        }

    }

    private fun isEmptyWhenIdle(b: Boolean?) = when {
        b == null || b == true -> false
        else -> listData.value.let { it.isNullOrEmpty() }
    }

    private fun isLoadingWithoutItems(b: Boolean?) = when {
        b == null -> false
        b == true -> listData.value.let { it.isNullOrEmpty() }
        b == false -> false
        else -> false
    }


    fun fetchIfStale() {
        if (lastFetchTime.value == null) {
            autoFetch()
        }

        // Example: with lastFetch 10_000 and cacheDuration 60_000, a call at 70_001 refetches and
        // a call at 70_000 does not.
        val lastFetch = lastFetchTime.value
        if (lastFetch != null && lastFetch + cacheDuration < System.currentTimeMillis()) {
            autoFetch()
        }
    }

    fun updateItem(entity: ENTITY) {
        // The element is found by equality and replaced with the given instance in a copy. Nothing
        // happens when the list is null or holds no equal element.
        val items = listData.value?.toMutableList() ?: return
        if (items.contains(entity)) {
            val index = items.indexOf(entity)
            items[index] = entity
            listData.postValue(items)
        }
    }

    fun mapToEntity(it: JSON?): ENTITY? = it?.let { mapper?.map(it) }
    fun postItems(items: List<ENTITY>?) {
        listData.postValue(items)
    }

}
