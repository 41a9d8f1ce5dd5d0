package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility

object PackageVisibility : DescriptorVisibility("package", false) {
    override fun getDisplayName() = "public/*package*/"

    /**
     * Treated as internal once normalized.
     */
    override fun normalize(): DescriptorVisibility = DescriptorVisibilities.INTERNAL

    /**
     * Equal only to this same instance, above private and below every other visibility.
     */
    override fun compareTo(visibility: DescriptorVisibility): Int? = when {
        this === visibility -> 0
        DescriptorVisibilities.isPrivate(visibility) -> 1
        else -> -1
    }
}
