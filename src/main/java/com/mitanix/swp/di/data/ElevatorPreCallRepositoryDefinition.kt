/*
 * Koin definition that creates a new ElevatorPreCallRepository with its no-argument constructor
 * whenever invoked, leaving the scope and the parameter holder unused.
 */
package com.mitanix.swp.di.data

import com.mitanix.feature_profile.data.repository.ElevatorPreCallRepository
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

internal object ElevatorPreCallRepositoryDefinition : Function2<Scope, a_2, ElevatorPreCallRepository> {
	override fun invoke(
		scope: Scope,
		it: a_2,
	): ElevatorPreCallRepository = ElevatorPreCallRepository()
}
