/*
 * Holds a module's definition set, its scopes and a loaded flag, and builds option values for each
 * definition from the module-wide flags.
 */
package app.di.module

import org.koin.core.qualifier.Qualifier as Scope
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.d_2

class ModuleDefinitions(private val allowOverride: Boolean, private val createdAtStart: Boolean) {
    val definitions = HashSet<BeanDefinition<*>>()
    val scope: Scope = org.koin.core.scope.a_2.d.a()
    val scopes = ArrayList<Scope>()
    var loaded: Boolean = false

    /**
     * Each flag is OR-ed with the module setting, so a module-level true wins over any false
     * passed here.
     */
    fun createOptions(secondaryType: Boolean, override: Boolean = false): d_2 {
        return d_2(allowOverride || override, createdAtStart || secondaryType)
    }
}
