/*
 * Koin definition that builds a new NotImplementedFetchRepository on each invocation, without
 * reading the scope or the parameter holder it receives.
 */
package com.mitanix.swp.di.data

import com.mitanix.evmedex.data.repository.NotImplementedFetchRepository
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

internal object NotImplementedFetchRepositoryDefinition :
	Function2<Scope, a_2, NotImplementedFetchRepository> {
	override fun invoke(
		scope: Scope,
		it: a_2,
	): NotImplementedFetchRepository = NotImplementedFetchRepository()
}
