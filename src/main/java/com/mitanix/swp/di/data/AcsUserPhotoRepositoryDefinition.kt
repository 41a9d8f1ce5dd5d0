/*
 * Gives Koin a definition function that produces an AcsUserPhotoRepository.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_access.data.repository.AcsUserPhotoRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AcsUserPhotoRepositoryDefinition :
    Function2<Scope, ParametersHolder, AcsUserPhotoRepository> {

    /**
     * Neither the scope nor the parameters are read, and each call constructs a separate instance.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): AcsUserPhotoRepository {
        return AcsUserPhotoRepository()
    }
}
