/*
 * Fetches the tutorial configuration list from TutorialApi and turns each returned JSON entry into
 * a TutorialConfig, giving TutorialConfigMapper to the base list repository.
 */
package com.mitanix.feature_tutorial.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.handleSuccess
import com.mitanix.feature_tutorial.data.api.TutorialApi
import com.mitanix.feature_tutorial.data.json.entity.TutorialConfigJson
import com.mitanix.feature_tutorial.domain.entity.TutorialConfig
import mapper.TutorialConfigMapper
import org.koin.core.component.inject

class TutorialConfigRepository : BaseFetchMemoryListRepository<TutorialConfig, TutorialConfigJson>(TutorialConfigMapper) {

    private val api by inject<TutorialApi>()

    // Stays null when the request does not succeed
    override fun fetchEntities() : List<TutorialConfig>? {
        var result : List<TutorialConfig>? = null
        api.getTutorialConfig().handleSuccess {
            // Entries whose mapping returns null are dropped, so the list can be shorter than
            // it.tutorials; an empty list still differs from the null failure result.
            result = it.tutorials.mapNotNull { configJson ->
                mapToEntity(configJson)
            }
        }
        return result
    }

}
