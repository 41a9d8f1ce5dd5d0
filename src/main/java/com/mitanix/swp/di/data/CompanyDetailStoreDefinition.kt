/*
 * Koin definition that constructs a fresh CompanyDetailStore each time it is invoked; neither the
 * scope nor the supplied parameters are read.
 */
package com.mitanix.swp.di.data

import com.mitanix.feature_auth.data.repository.CompanyDetailStore
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

internal object CompanyDetailStoreDefinition : Function2<Scope, a_2, CompanyDetailStore> {
	override fun invoke(
		scope: Scope,
		it: a_2,
	): CompanyDetailStore = CompanyDetailStore()
}
