/*
 * Koin definition that builds a GuideDetailRepository for one guide, whose id the caller passes as
 * a Long at parameter index 0.
 */
package com.mitanix.swp.di.data

import com.mitanix.evmedex.data.repository.GuideDetailRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GuideDetailRepositoryDefinition : Function2<Scope, ParametersHolder, GuideDetailRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GuideDetailRepository = GuideDetailRepository(
        guideId = parameters.elementAt<Long>(0, Long::class),
    )
}
