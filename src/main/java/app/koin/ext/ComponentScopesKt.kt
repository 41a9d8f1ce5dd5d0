/*
 * Resolves a Koin scope and container for an Android component, preferring the component's own
 * scope and falling back to the global container.
 */
package app.koin.ext

import android.content.ComponentCallbacks
import org.koin.android.scope.AndroidScopeComponent as ScopeProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent as ScopeOwner
import org.koin.core.context.GlobalContext as KoinContextHolder
import org.koin.core.Koin
import org.koin.core.scope.Scope

/**
 * Android scope components are checked first; anything without its own scope gets the container's
 * root scope.
 */
fun ComponentCallbacks.getScope(): Scope = when (this) {
    is ScopeProvider -> this.scope
    is ScopeOwner -> this.scope
    else -> getKoin().scopeRegistry.rootScope
}

/**
 * Components implementing KoinComponent supply their own container; everything else uses the
 * globally started one.
 */
fun ComponentCallbacks.getKoin(): Koin = when (this) {
    is KoinComponent -> getKoin()
    else -> KoinContextHolder.get()
}
