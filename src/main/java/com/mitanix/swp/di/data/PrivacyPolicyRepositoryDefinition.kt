/*
 * Koin definition that builds a PrivacyPolicyRepository from two Long values passed at injection
 * time.
 */
package com.mitanix.swp.di.data

import com.mitanix.feature_auth.data.repository.PrivacyPolicyRepository
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

internal object PrivacyPolicyRepositoryDefinition : Function2<Scope, a_2, PrivacyPolicyRepository> {
	/**
	 * The first parameter becomes companyId and the second, destructured as floorId, becomes
	 * policyId, so callers must pass both in that order.
	 */
	override fun invoke(
		scope: Scope,
		parametersHolder: a_2,
	): PrivacyPolicyRepository = parametersHolder.let { (companyId: Long, floorId: Long) ->
		PrivacyPolicyRepository(
			companyId = companyId,
			policyId = floorId,
		)
	}
}
