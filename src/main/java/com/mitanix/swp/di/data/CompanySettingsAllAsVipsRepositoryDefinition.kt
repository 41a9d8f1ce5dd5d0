/*
 * Builds a CompanySettingsAllAsVipsRepository from a single String injection parameter; the Koin
 * scope is not consulted.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_invite.data.repository.CompanySettingsAllAsVipsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CompanySettingsAllAsVipsRepositoryDefinition :
    (Scope, ParametersHolder) -> CompanySettingsAllAsVipsRepository {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): CompanySettingsAllAsVipsRepository =
        CompanySettingsAllAsVipsRepository(params.component1<String>())
}
