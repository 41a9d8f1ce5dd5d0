/*
 * Koin module filled by SharedPreferencesModuleDefinition, with createdAtStart and override off.
 */
package com.mitanix.swp.di.data

import org.koin.dsl.module

val sharedPreferencesModule =
	module(
		createdAtStart = false,
		override = false,
		moduleDeclaration =
		SharedPreferencesModuleDefinition,
	)
