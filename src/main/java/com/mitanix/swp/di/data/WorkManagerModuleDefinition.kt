/*
 * Registers WorkManager as a lazily created Koin singleton, whose single instance comes from
 * WorkManagerDefinition on first request.
 */
package com.mitanix.swp.di.data

import androidx.work.WorkManager
import org.koin.core.module.Module

internal object WorkManagerModuleDefinition : (Module) -> Unit {
	override fun invoke(module: Module) {
		//	region	WorkManager
		module.single<WorkManager>(
			definition = WorkManagerDefinition,
			createdAtStart = false,
		)
		//	endregion	WorkManager
	}
}
