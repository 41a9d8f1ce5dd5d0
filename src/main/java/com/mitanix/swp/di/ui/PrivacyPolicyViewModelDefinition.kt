/*
 * Koin definition function that creates a PrivacyPolicyViewModel from a Bundle the caller passes
 * when resolving it.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import com.mitanix.feature_auth.ui.viewmodel.PrivacyPolicyViewModel
import kotlin.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class PrivacyPolicyViewModelDefinition : Function2<Scope, ParametersHolder, PrivacyPolicyViewModel> {
	/**
	 * Only parameter index 0 is read, as a Bundle; further parameters and the scope go unused.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): PrivacyPolicyViewModel =
		PrivacyPolicyViewModel(parameters.elementAt<Bundle>(0, Bundle::class))

	companion object {
		val instance: PrivacyPolicyViewModelDefinition = PrivacyPolicyViewModelDefinition()
	}
}
