// Stand-in for kotlin-reflect's internal ClassId (a class's id: its package and name), under the shrunk names
// platform/PlatformClassIds.kt calls (m: the id of a top-level class by its fully qualified name); no kotlin-reflect
// version has it under those names. Only what that file calls.
package kotlin.reflect.jvm.internal.impl.name;

public final class a_2 {
    private final b_2 fqName;

    private a_2(b_2 fqName) {
        this.fqName = fqName;
    }

    public static a_2 m(b_2 topLevelFqName) {
        return new a_2(topLevelFqName);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof a_2 && fqName.equals(((a_2) other).fqName);
    }

    @Override
    public int hashCode() {
        return fqName.hashCode();
    }

    @Override
    public String toString() {
        return fqName.toString();
    }
}
