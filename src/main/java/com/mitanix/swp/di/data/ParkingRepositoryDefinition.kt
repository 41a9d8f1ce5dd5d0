/*
 * Koin definition that creates a new ParkingRepository with no arguments on every call, taking
 * nothing from the scope or parameters.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_parking.data.repository.ParkingRepository
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

internal object ParkingRepositoryDefinition : Function2<Scope, a_2, ParkingRepository> {
	override fun invoke(
		scope: Scope,
		it: a_2,
	): ParkingRepository = ParkingRepository()
}
