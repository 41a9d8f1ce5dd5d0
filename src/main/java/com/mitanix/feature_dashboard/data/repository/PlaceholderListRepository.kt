package com.mitanix.feature_dashboard.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import app.mapper.Mapper

// Holds a single empty entry; parsing entities from JSON is not implemented.
internal class PlaceholderListRepository : BaseFetchMemoryListRepository<String, Void>(NotImplementedConverter) {
    /**
     * The list always has size one, so callers never see an empty result.
     */
    override fun fetchEntities(): List<String> {
        return listOf("")
    }

    private object NotImplementedConverter : Mapper<String, Void> {
        /**
         * Every call throws NotImplementedError, whatever the input.
         */
        override fun map(json: Void): String {
            throw NotImplementedError()
        }
    }
}
