package app.di.module

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.c
import org.koin.core.error.DefinitionOverrideException

// Adds the definition, replacing an equal one only when its options allow overriding.
fun HashSet<BeanDefinition<*>>.addDefinition(bean: BeanDefinition<*>) {
    val added = add(bean)
    // An equal definition already present is refused unless the new bean's options allow
    // overriding.
    if (!added && !bean.c().a()) {
        throw DefinitionOverrideException("Definition '$bean' try to override existing definition. Please use override option to fix it")
    } else if (!added && bean.c().a()) {
        // Removing first is required because add leaves an equal element in place.
        remove(bean)
        add(bean)
    }

}
