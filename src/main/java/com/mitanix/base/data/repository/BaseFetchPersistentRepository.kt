/*
 * Keeps one entity in LiveData, seeded from its JSON copy in encrypted shared preferences, and
 * refreshes it through the subclass's fetchEntity. autoFetch marks fetching on the main thread,
 * runs the fetch on an IO coroutine, and hands the result to save, which posts it and persists it
 * as JSON. The Moshi adapter built from classType does both directions. clear wipes the LiveData,
 * the timestamp and the stored JSON together.
 */
package com.mitanix.base.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.security.crypto.EncryptedSharedPreferences
import app.util.secondsToMillis
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.mapper.Mapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseFetchPersistentRepository<ENTITY: Any, JSON: Any>(
    private val mapper: Mapper<ENTITY, JSON>,
    classType: Class<ENTITY>
): SingleEntityRepository<ENTITY, JSON>, KoinComponent {

    /**
     * Injected by Koin on first access; holds the serialized entity under preferenceKey.
     */
    protected val preferences: EncryptedSharedPreferences by inject()

    private val adapter = Moshi.Builder().build().adapter<ENTITY>(classType)

    init {
        // The converted value is computed but not kept
        60.secondsToMillis()
    }

    /**
     * Lazy, so the first access, which may be a post from save or clear, reads preferences before
     * any fetch runs.
     */
    open val entityLiveData by lazy { createEntityLiveData() }
    val lastFetchTime = MutableLiveData<Long>()
    override val fetching = MutableLiveData(false)

    private val showFetching: LiveData<Boolean> = Transformations.map(fetching) {
        when (it) {
            true -> false
            false -> entityLiveData.value == null
        }
    }

    private val showUpdating: LiveData<Boolean> = Transformations.map(fetching) {
        when (it) {
            true -> entityLiveData.value == null
            false -> false
        }
    }

    fun isFetching(): LiveData<Boolean> = fetching

    final override fun autoFetch() {
        // Only an exact false starts a fetch; a null or true value means a fetch is running or the
        // state is unknown, and the call does nothing.
        if (fetching.value == false) {
            GlobalScope.launch(Dispatchers.Main) {
                fetching.value = true

                // Do the fetch
                launch(Dispatchers.IO) {
                    // Runs on an IO thread, so fetchEntity may block.
                    val entity = fetchEntity()

                    save(entity)

                    // A null result leaves the timestamp alone, and save ignores it, so the
                    // previous entity stays visible.
                    if (entity != null) {
                        lastFetchTime.postValue(System.currentTimeMillis())
                    }

                    // postValue is needed here because this runs off the main thread.
                    fetching.postValue(false)
                }
            }
        }

    }

    fun clear() {
        entityLiveData.postValue(null)
        lastFetchTime.postValue(null)

        val editor = preferences.edit()

        // A null value removes the key, so loadPersisted returns null afterwards.
        editor.putString(preferenceKey, null)

        editor.apply()
    }

    open val cachedEntity: ENTITY? = null

    abstract val preferenceKey: String

    fun fromJson(json: JSON) = mapper.map(json)

    fun loadPersisted(): ENTITY? {
        return preferences.getString(preferenceKey, null)?.let {
            try {
                adapter.fromJson(it)
            } catch (e: Exception) {
                null
            }
        }
    }

    fun createEntityLiveData(): MutableLiveData<ENTITY> {
        val data: MutableLiveData<ENTITY>?

        val persisted = loadPersisted()

        data = if (persisted != null) {
            MutableLiveData<ENTITY>(persisted)
        } else {
            null
        }

        // cachedEntity is null unless a subclass overrides it, giving an empty LiveData.
        return data ?: MutableLiveData<ENTITY>(cachedEntity)
    }

    /** Saves the [entity] as the current value. */
    fun save(entity: ENTITY?) {
        if (entity != null) {
            // Posted rather than set, because autoFetch calls this from an IO coroutine.
            entityLiveData.postValue(entity)

            // Persist it
            val editor = preferences.edit()

            editor.putString(preferenceKey, adapter.toJson(entity))

            editor.apply()
        }
    }
}
