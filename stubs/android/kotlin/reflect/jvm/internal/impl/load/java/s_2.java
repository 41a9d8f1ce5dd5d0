// Stand-in for kotlin-reflect's internal JvmAnnotationNames, under the shrunk names platform/PlatformClassIds.kt reads
// (no kotlin-reflect version has them under those names): the JVM annotations whose class ids kotlin-reflect's loader
// treats specially, the Kotlin metadata, JetBrains' NotNull and Nullable, and Java's Target, Retention and Documented.
// Only the fields that file reads.
package kotlin.reflect.jvm.internal.impl.load.java;

import kotlin.reflect.jvm.internal.impl.name.b_2;

public final class s_2 {
    public static final b_2 a = new b_2("kotlin.Metadata");
    public static final b_2 c = new b_2("java.lang.annotation.Target");
    public static final b_2 d = new b_2("java.lang.annotation.Retention");
    public static final b_2 f = new b_2("java.lang.annotation.Documented");
    public static final b_2 h = new b_2("org.jetbrains.annotations.NotNull");
    public static final b_2 i = new b_2("org.jetbrains.annotations.Nullable");

    private s_2() {
    }
}
