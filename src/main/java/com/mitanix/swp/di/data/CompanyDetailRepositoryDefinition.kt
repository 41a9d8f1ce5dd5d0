/*
 * Koin definition building a CompanyDetailRepository without arguments; scope and parameters go
 * unused but fit Koin's definition signature.
 */
package com.mitanix.swp.di.data

import com.mitanix.baseapp.data.repository.CompanyDetailRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CompanyDetailRepositoryDefinition :
    Function2<Scope, ParametersHolder, CompanyDetailRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CompanyDetailRepository =
        CompanyDetailRepository()
}
