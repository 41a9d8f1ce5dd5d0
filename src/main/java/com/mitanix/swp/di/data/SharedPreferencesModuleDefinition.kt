/*
 * Registers plain and encrypted preferences as Koin singletons, each built on first request by its
 * definition object instead of at startup.
 */
package com.mitanix.swp.di.data

import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import org.koin.core.module.Module

internal object SharedPreferencesModuleDefinition : (Module) -> Unit {
	override fun invoke(module: Module) {
		//	region	SharedPreferences
		module.single<SharedPreferences>(
			definition = SharedPreferencesDefinition,
			createdAtStart = false,
		)

		// A separate binding keyed by EncryptedSharedPreferences, so asking for this type yields
		// the encrypted file, not the plain one above.
		module.single<EncryptedSharedPreferences>(
			definition = EncryptedSharedPreferencesDefinition,
			createdAtStart = false,
		)
		//	endregion
	}
}
