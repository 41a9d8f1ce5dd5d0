/*
 * Gives Koin a definition function that produces a SettingsRepository.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_settings.data.repository.SettingsRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SettingsRepositoryDefinition :
    Function2<Scope, ParametersHolder, SettingsRepository> {

    /**
     * Neither scope nor parameters are used, and every call returns a newly constructed
     * repository.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): SettingsRepository {
        return SettingsRepository()
    }
}
