/*
 * Koin definition that hands out the process-wide WorkManager returned by WorkManager.getInstance
 * for the scope's Android context.
 */
package com.mitanix.swp.di.data

import androidx.work.WorkManager
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

internal object WorkManagerDefinition : Function2<Scope, a_2, WorkManager> {
	override fun invoke(
		scope: Scope,
		it: a_2,
	): WorkManager = WorkManager.getInstance(
		scope.androidContext(),
	)
}
