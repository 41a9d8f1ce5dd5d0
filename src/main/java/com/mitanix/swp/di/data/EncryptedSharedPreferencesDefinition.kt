/*
 * Koin definition that opens the encrypted preferences file "swp_access_preferences" through the
 * scope's Android context, with a master key under the AES256-GCM scheme, names encrypted with
 * AES256-SIV and values with AES256-GCM.
 */
package com.mitanix.swp.di.data

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

internal object EncryptedSharedPreferencesDefinition :
	Function2<Scope, a_2, EncryptedSharedPreferences> {
	/**
	 * The cast narrows the SharedPreferences returned by create to the declared type.
	 */
	override fun invoke(
		scope: Scope,
		it: a_2,
	): EncryptedSharedPreferences = EncryptedSharedPreferences.create(
		scope.androidContext(),
		"swp_access_preferences",
		MasterKey
			.Builder(scope.androidContext())
			.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
			.build(),
		EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
		EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
	) as EncryptedSharedPreferences
}
