// Stand-in for one of kotlin-reflect's internal descriptor types, under the shrunk name that descriptor/DescriptorHolder
// extends (no kotlin-reflect version has it under that name). No member of it is called.
package kotlin.reflect.jvm.internal.impl.descriptors;

public interface n0_2 {
}
