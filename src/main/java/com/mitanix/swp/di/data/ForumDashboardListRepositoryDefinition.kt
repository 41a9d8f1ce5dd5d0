/*
 * Gives Koin a definition that builds the forum list repository fixed to the DASHBOARD list type.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_forum.data.repository.ForumListRepository
import com.mitanix.component_forum.domain.entity.ForumListType
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ForumDashboardListRepositoryDefinition :
    Function2<Scope, ParametersHolder, ForumListRepository> {

    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): ForumListRepository {
        // Scope and parameters go unused; this constant alone selects the dashboard variant of the
        // shared forum list repository.
        return ForumListRepository(
            listType = ForumListType.DASHBOARD
        )
    }
}
