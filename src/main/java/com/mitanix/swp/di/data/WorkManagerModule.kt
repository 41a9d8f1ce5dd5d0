/*
 * Koin module filled by WorkManagerModuleDefinition, with createdAtStart and override off.
 */
package com.mitanix.swp.di.data

import org.koin.dsl.module

val workManagerModule =
	module(
		createdAtStart = false,
		override = false,
		moduleDeclaration =
		WorkManagerModuleDefinition,
	)
