/*
 * Builds a ForumDetailRepository for one forum item, chosen by a type and an id the caller passes
 * as injection parameters.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.feature_forum.data.repository.ForumDetailRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ForumDetailRepositoryDefinition:
    Function2<Scope, ParametersHolder, ForumDetailRepository> {

    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): ForumDetailRepository {
        // Order matters: the ForumItemType must come first and the Long id second, so passing them
        // swapped or omitting either fails here.
        val type: ForumItemType = parametersHolder.elementAt(0, ForumItemType::class)
        val id: Long = parametersHolder.elementAt(1, Long::class)
        return ForumDetailRepository(
            itemType = type,
            entityId = id
        )
    }
}
