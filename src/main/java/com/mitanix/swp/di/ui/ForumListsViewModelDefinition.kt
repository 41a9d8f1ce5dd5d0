/*
 * Creates a ForumListsViewModel for Koin whose only input is the Bundle passed at injection.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import com.mitanix.feature_forum.ui.viewmodel.ForumListsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ViewModel Definition for [ForumListsViewModel].
 */
internal object ForumListsViewModelDefinition : (Scope, ParametersHolder) -> ForumListsViewModel {
    /**
     * That Bundle must be the first injection parameter.
     */
    override fun invoke(scope: Scope, arguments: ParametersHolder): ForumListsViewModel =
            ForumListsViewModel(arguments.component1<Bundle>())
}
