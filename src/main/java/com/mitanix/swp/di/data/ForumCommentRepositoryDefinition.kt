/*
 * Creates a ForumCommentRepository from two ordered injection parameters, a Long followed by a
 * ForumItemType.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.feature_forum.data.repository.ForumCommentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ForumCommentRepositoryDefinition :
    (Scope, ParametersHolder) -> ForumCommentRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): ForumCommentRepository =
        ForumCommentRepository(
            params.component1<Long>(),
            params.component2<ForumItemType>()
        )
}
