/*
 * Koin definition that builds a DocumentsRepository with no arguments; the scope and parameters go
 * unused.
 */
package com.mitanix.swp.di.data

import com.mitanix.evmedex.data.repository.DocumentsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DocumentsRepositoryDefinition : Function2<Scope, ParametersHolder, DocumentsRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DocumentsRepository = DocumentsRepository()
}
