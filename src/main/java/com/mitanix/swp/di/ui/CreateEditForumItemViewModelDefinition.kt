/*
 * Creates a CreateEditForumItemViewModel for Koin from the injection parameters alone.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import com.mitanix.feature_forum.ui.viewmodel.CreateEditForumItemViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ViewModel Definition for [CreateEditForumItemViewModel].
 */
internal object CreateEditForumItemViewModelDefinition :
        (Scope, ParametersHolder) -> CreateEditForumItemViewModel {
    /**
     * Reads the first injection parameter as a Bundle, so callers must pass one in that position.
     */
    override fun invoke(scope: Scope, arguments: ParametersHolder): CreateEditForumItemViewModel =
            CreateEditForumItemViewModel(arguments.component1<Bundle>())
}
