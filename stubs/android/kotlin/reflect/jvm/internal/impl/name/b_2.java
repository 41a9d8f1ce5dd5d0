// Stand-in for kotlin-reflect's internal FqName (a fully qualified name), under the shrunk name platform/
// PlatformClassIds.kt uses; no kotlin-reflect version has it under that name. Only what that file needs.
package kotlin.reflect.jvm.internal.impl.name;

public final class b_2 {
    private final String fqName;

    public b_2(String fqName) {
        this.fqName = fqName;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof b_2 && fqName.equals(((b_2) other).fqName);
    }

    @Override
    public int hashCode() {
        return fqName.hashCode();
    }

    @Override
    public String toString() {
        return fqName;
    }
}
