/*
 * Builds a ForumDetailViewModel for Koin from the injection parameters alone.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import com.mitanix.feature_forum.ui.viewmodel.ForumDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ViewModel Definition for [ForumDetailViewModel].
 */
internal object ForumDetailViewModelDefinition : (Scope, ParametersHolder) -> ForumDetailViewModel {
    /**
     * The view model receives the first injection parameter as a Bundle, which the caller must
     * supply.
     */
    override fun invoke(scope: Scope, arguments: ParametersHolder): ForumDetailViewModel =
            ForumDetailViewModel(arguments.component1<Bundle>())
}
