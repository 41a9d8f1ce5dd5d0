/*
 * Creates Koin StringQualifier instances from a name; both functions behave identically.
 */
@file:JvmName("NameFactory")

package app.factory

import org.koin.core.qualifier.StringQualifier as NamedItem

fun createNamed(name: String): NamedItem {
    return NamedItem(name)
}

fun createCopy(name: String): NamedItem {
    return NamedItem(name)
}
