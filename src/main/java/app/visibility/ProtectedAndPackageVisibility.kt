package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility

/**
 * Treated as internal when normalized; PROTECTED comparisons return null.
 */
object ProtectedAndPackageVisibility : DescriptorVisibility("protected_and_package", true) {
    override fun getDisplayName() = "protected/*protected and package*/"

    override fun normalize(): DescriptorVisibility = DescriptorVisibilities.INTERNAL

    override fun compareTo(visibility: DescriptorVisibility): Int? = when {
        // Uses equality here, unlike the identity check in PackageVisibility.
        this == visibility -> 0
        // no ordering against this visibility
        visibility === DescriptorVisibilities.PROTECTED -> null
        // Otherwise ranks above private and below the remaining visibilities.
        DescriptorVisibilities.isPrivate(visibility) -> 1
        else -> -1
    }
}
