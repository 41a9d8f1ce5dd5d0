/*
 * Koin definition that returns the SharedPreferences file named "SWP SharedPreferences", opened
 * through the scope's Android context in MODE_PRIVATE, so only this app's user ID can reach it.
 */
package com.mitanix.swp.di.data

import android.content.Context
import android.content.SharedPreferences
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

internal object SharedPreferencesDefinition : Function2<Scope, a_2, SharedPreferences> {
	override fun invoke(
		scope: Scope,
		it: a_2,
	): SharedPreferences =
		scope
			.androidContext()
			.getSharedPreferences("SWP SharedPreferences", Context.MODE_PRIVATE)
}
