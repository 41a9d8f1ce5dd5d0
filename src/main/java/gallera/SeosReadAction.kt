/*
 * Defers SeosResource.read() until invoke, serving as both a zero-argument lambda and an Action0.
 */
package gallera

import com.assaabloy.mobilekeys.api.SeosResource
import kotlin.jvm.internal.Lambda
import qi.Action0

/**
 * Deferred call to SeosResource.read().
 */
class SeosReadAction(
    val seosResource: SeosResource
) : Lambda<Any?>(0), Action0 {
    override fun invoke(): Any? = seosResource.read()
}
