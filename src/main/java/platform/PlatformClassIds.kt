/*
 * Builds an insertion-ordered set by passing six values from s_2 through a_2.m, dropping any
 * duplicate results.
 */
package platform

import kotlin.reflect.jvm.internal.impl.load.java.s_2
import kotlin.reflect.jvm.internal.impl.name.a_2
import kotlin.reflect.jvm.internal.impl.name.b_2

object PlatformClassIds {
    val classIds: Set<a_2> = listOf(
        *arrayOf(
            s_2.a,
            s_2.h, s_2.i, s_2.c, s_2.d, s_2.f,
        )
    ).mapTo(LinkedHashSet()) { c: b_2 -> a_2.m(c) }
}
