package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility

/**
 * Treated as internal when normalized; ordering comes from the inherited compareTo.
 */
object ProtectedStaticVisibility : DescriptorVisibility("protected_static", true) {
    override fun getDisplayName() = "protected/*protected static*/"

    override fun normalize(): DescriptorVisibility = DescriptorVisibilities.INTERNAL
}
