/*
 * Koin definition function that builds a SignInViewModel with no inputs from the scope or the
 * parameters.
 */
package com.mitanix.swp.di.ui

import com.mitanix.feature_auth.ui.viewmodel.SignInViewModel
import kotlin.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class SignInViewModelDefinition : Function2<Scope, ParametersHolder, SignInViewModel> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): SignInViewModel = SignInViewModel()

	companion object {
		// The class has no state, so one shared instance covers all calls.
		val instance: SignInViewModelDefinition = SignInViewModelDefinition()
	}
}
