/*
 * Extends n0_2 with a read-only owner property of type Owner.
 */
package descriptor

import element.Owner
import kotlin.reflect.jvm.internal.impl.descriptors.n0_2

interface DescriptorHolder : n0_2 {
    val owner: Owner
}
