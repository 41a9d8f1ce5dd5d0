/*
 * Collects ten Koin module definitions into a single list held by one object.
 */
package app.injection

import org.koin.core.module.Module as ModuleDefinitions
import com.mitanix.swp.di.data.apiModule
import com.mitanix.swp.di.data.firebaseAnalyticsModule
import com.mitanix.swp.di.data.markdownModule
import com.mitanix.swp.di.data.networkModule
import com.mitanix.swp.di.data.repositoryModule
import com.mitanix.swp.di.data.sharedPreferencesModule
import com.mitanix.swp.di.data.workManagerModule
import com.mitanix.swp.di.domain.domainModule
import com.mitanix.swp.di.ui.navigationModule
import com.mitanix.swp.di.ui.viewModelModule

object AppModules {
/**
 * Built once, when the object is first accessed; Koin's Module type is imported under the alias
 * ModuleDefinitions, so each element is a plain Koin module.
 */
val modules: List<ModuleDefinitions> = listOf(
    firebaseAnalyticsModule,
    repositoryModule,
    networkModule,
    apiModule,
    navigationModule,
    viewModelModule,
    domainModule,
    sharedPreferencesModule,
    markdownModule,
    workManagerModule,
)
}
