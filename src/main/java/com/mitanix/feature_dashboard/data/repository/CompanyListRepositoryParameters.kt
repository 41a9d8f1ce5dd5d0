/*
 * Supplies fixed Koin injection parameters, an Int 0 then a Boolean true, building a new holder on
 * each invoke.
 */
package com.mitanix.feature_dashboard.data.repository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal object CompanyListRepositoryParameters : () -> ParametersHolder {

    override fun invoke(): ParametersHolder =
        parametersOf(0, true)
}
