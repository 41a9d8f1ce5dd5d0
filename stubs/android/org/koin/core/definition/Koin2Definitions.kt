// Stand-in for Koin 2's definition options and properties, which the app's app/di/module and app/koin call and which
// Koin 3.1.2, the app's Koin, no longer has (its BeanDefinition carries neither): the options (d_2: override, created
// at start; a() whether the definition may override an equal one) and a definition's options and properties as
// extensions of Koin 3's BeanDefinition, under the names those files call. Only those members.
package org.koin.core.definition

import java.util.Collections
import java.util.WeakHashMap

class d_2(private val override: Boolean = false, val createdAtStart: Boolean = false) {
    fun a(): Boolean = override
}

/**
 * The definition's options: Koin 3 sets none on a definition, so each has the defaults (no override, not created at
 * start).
 */
fun BeanDefinition<*>.c(): d_2 = d_2()

private val propertiesOf = Collections.synchronizedMap(WeakHashMap<BeanDefinition<*>, MutableMap<String, Any>>())

/**
 * The definition's properties (e.g. isViewModel), kept beside it for as long as it lives.
 */
val BeanDefinition<*>.properties: MutableMap<String, Any>
    get() = propertiesOf.getOrPut(this) { mutableMapOf() }
