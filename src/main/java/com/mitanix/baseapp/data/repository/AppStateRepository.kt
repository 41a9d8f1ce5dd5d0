/*
 * Keeps a single in-memory AppState and reads and writes boolean preferences on top of a
 * persistent base repository. Nothing is fetched remotely: fetchEntity returns null, and the JSON
 * mapper can never be called. Preference access goes through the base class's preferences, keyed
 * by each PreferenceKey's key string.
 */
package com.mitanix.baseapp.data.repository

import com.mitanix.base.data.repository.BaseFetchPersistentRepository
import com.mitanix.base.data.repository.NewValueLiveData
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.PreferenceKey
import app.mapper.Mapper

class AppStateRepository: BaseFetchPersistentRepository<AppState, Nothing>(
    mapper = UnsupportedJsonMapper,
    classType = AppState::class.java
) {

    // notifies when a preference was changed. The string is the preference key
    val preferenceChanges = NewValueLiveData<Pair<String, Boolean>>()

    /**
     * Always returns the same AppState instance, created once when the repository is constructed.
     */
    override val cachedEntity get() =
        result

    override fun fetchEntity(): AppState? = null

    override val preferenceKey: String
        get() = storageKey

    /**
     * No value of type Nothing can exist, so map can never be invoked and its body is never
     * reached.
     */
    private object UnsupportedJsonMapper : Mapper<AppState, Nothing> {
        override fun map(json: Nothing): AppState {
            TODO()
        }
    }

    private val storageKey = "AppState"
    private val result = AppState()

    /**
     * Throws when entityLiveData currently holds no value, so callers must only use it once the
     * state has been loaded.
     */
    fun requireState() = entityLiveData.value ?: throw(Exception("appstate = null"))

    /**
     * Returns false when the key has never been written.
     */
    fun readBoolean(preferenceKey: PreferenceKey) = preferences.getBoolean(preferenceKey.key, false)

    fun writeBoolean(preferenceKey: PreferenceKey, value: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean(preferenceKey.key, value)
        editor.apply()
    }
}
