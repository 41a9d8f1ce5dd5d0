package app.koin.ext

import android.content.ComponentCallbacks
import androidscope.ScopeProvider
import component.KoinComponent
import component.ScopeOwner
import context.KoinContextHolder
import org.koin.core.Koin
import org.koin.core.scope.Scope

/**
 * Scope and owner providers supply their own scope; any other component falls back to the Koin
 * instance's d().
 */
fun ComponentCallbacks.getScope(): Scope = when (this) {
    is ScopeProvider -> this.scope
    is ScopeOwner -> this.scope
    else -> getKoin().d()
}

fun ComponentCallbacks.getKoin(): Koin = when (this) {
    is KoinComponent -> getKoin()
    else -> KoinContextHolder.get()
}
