/*
 * Supplies a single Boolean false as Koin parameters, in a new holder per invoke.
 */
package com.mitanix.feature_dashboard.data.repository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal object RestaurantListParameters : () -> ParametersHolder {

    override fun invoke(): ParametersHolder =
        parametersOf(false)
}
