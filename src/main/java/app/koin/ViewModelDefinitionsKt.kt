package app.koin

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.properties

fun BeanDefinition<*>.markViewModel() {
	// Mark it as view model
	properties["isViewModel"] = true
}
