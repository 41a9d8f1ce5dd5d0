/*
 * Koin definition that builds a new AboutRepository on every invocation, using its no-argument
 * constructor and ignoring both the scope and the parameters.
 */
package com.mitanix.swp.di.data

import com.mitanix.evmedex.data.repository.AboutRepository
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

internal object AboutRepositoryDefinition : Function2<Scope, a_2, AboutRepository> {
	override fun invoke(
		scope: Scope,
		it: a_2,
	): AboutRepository = AboutRepository()
}
