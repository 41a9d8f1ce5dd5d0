/*
 * Constructs a GalleryViewModel for Koin from the injection parameters, without consulting the
 * scope.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import com.mitanix.component_gallery.ui.viewmodel.GalleryViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ViewModel Definition for [GalleryViewModel].
 */
internal object GalleryViewModelDefinition : (Scope, ParametersHolder) -> GalleryViewModel {
    /**
     * The first parameter, read as a Bundle, is handed straight to the constructor.
     */
    override fun invoke(scope: Scope, arguments: ParametersHolder): GalleryViewModel = GalleryViewModel(
        arguments.component1<Bundle>()
    )
}
