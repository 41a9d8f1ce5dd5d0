/*
 * Creates an instance through the only constructor whose parameters are all optional, and throws
 * IllegalArgumentException when there is none or more than one.
 */
package app.reflect

import kotlin.reflect.KClass

inline fun <reified T: Any> KClass<T>.createInstance(): T {
	val noArgsConstArray = constructors.filter { it.parameters.all { param -> param.isOptional } }
	require(noArgsConstArray.size == 1) { "Class should have a single no-arg constructor: $this" }

	return noArgsConstArray.first().callBy(mapOf())
}
