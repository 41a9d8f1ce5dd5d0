/*
 * Koin definition that returns a freshly constructed NotificationConfigRepository each time it
 * runs, ignoring both the Koin scope and the injection parameters.
 */
package com.mitanix.swp.di.data

import com.mitanix.feature_profile.data.repository.NotificationConfigRepository
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

internal object NotificationConfigRepositoryDefinition :
	Function2<Scope, a_2, NotificationConfigRepository> {
	override fun invoke(
		scope: Scope,
		it: a_2,
	): NotificationConfigRepository = NotificationConfigRepository()
}
