/*
 * Koin definition that builds a GalleryRepository with no arguments; the scope and parameters go
 * unused.
 */
package com.mitanix.swp.di.data

import com.mitanix.evmedex.data.repository.GalleryRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GalleryRepositoryDefinition : Function2<Scope, ParametersHolder, GalleryRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GalleryRepository = GalleryRepository()
}
