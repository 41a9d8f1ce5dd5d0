package com.mitanix.swp.di.data

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module whose declarations come from RepositoryModuleRegistrar, so registrations are added
 * there.
 */
val repositoryModule: Module = module(moduleDeclaration = RepositoryModuleRegistrar)
