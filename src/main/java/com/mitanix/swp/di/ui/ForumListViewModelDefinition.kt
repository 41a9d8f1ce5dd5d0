/*
 * Creates a ForumListViewModel for Koin, taking its input solely from the injection parameters.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import com.mitanix.feature_forum.ui.viewmodel.ForumListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ViewModel Definition for [ForumListViewModel].
 */
internal object ForumListViewModelDefinition : (Scope, ParametersHolder) -> ForumListViewModel {
    /**
     * Only the first parameter is read, as a Bundle; any later ones are ignored.
     */
    override fun invoke(scope: Scope, arguments: ParametersHolder): ForumListViewModel =
            ForumListViewModel(arguments.component1<Bundle>())
}
