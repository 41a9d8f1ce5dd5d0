package com.mitanix.feature_dashboard.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import vb.Mapper

// Holds a single empty entry; parsing entities from JSON is not implemented.
internal class PlaceholderListRepository : BaseFetchMemoryListRepository<Void, String>(NotImplementedConverter) {
    /**
     * The list always has size one, so callers never see an empty result.
     */
    override fun fetchEntities(): List<String> {
        return listOf("")
    }

    private object NotImplementedConverter : Mapper<Void, String> {
        /**
         * Every call throws NotImplementedError, whatever the input.
         */
        override fun parseJson(json: Void): String {
            throw NotImplementedError()
        }
    }
}
