/*
 * Builds a new MyInvitationListViewModel each time it is invoked as a Koin definition; the scope
 * and request parameters are never read.
 */
package com.mitanix.swp.di.ui

import org.koin.core.parameter.ParametersHolder

internal object MyInvitationListViewModelFactory : (org.koin.core.scope.Scope, ParametersHolder) -> com.mitanix.feature_profile.ui.viewmodel.MyInvitationListViewModel {
    override fun invoke(scope: org.koin.core.scope.Scope, it: ParametersHolder): com.mitanix.feature_profile.ui.viewmodel.MyInvitationListViewModel = com.mitanix.feature_profile.ui.viewmodel.MyInvitationListViewModel()
}
