package app.koin

import org.koin.core.definition.BeanDefinition

fun BeanDefinition<*>.markViewModel() {
	// Mark it as view model
	properties["isViewModel"] = true
}
