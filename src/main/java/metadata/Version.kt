/*
 * Holds a dotted version as integer components and orders versions by major, minor and patch,
 * where a missing component reads as -1. Equality also compares the components past patch and the
 * exact runtime class, so two subclasses with the same numbers are not equal. The ordering checks
 * ignore the components past patch.
 */
package metadata

abstract class Version(vararg numbers: Int) {
    val numbers: IntArray = numbers
    /**
     * -1 marks an absent component. Version(1) therefore fails isAtLeast(1, 0, 0), because its
     * minor of -1 is below 0.
     */
    val major: Int = numbers.getOrNull(0) ?: -1
    val minor: Int = numbers.getOrNull(1) ?: -1
    private val patch: Int = numbers.getOrNull(2) ?: -1

    /**
     * Components after major, minor and patch.
     */
    private val rest: List<Int> =
        if (numbers.size > 3) numbers.asList().subList(3, numbers.size).toList() else listOf()

    /**
     * Compares in lexicographic order. For 1.4.0, isAtLeast(1, 3, 9) is decided true at the minor
     * step and never looks at patch.
     */
    fun isAtLeast(major: Int, minor: Int, patch: Int): Boolean {
        if (this.major > major) return true
        if (this.major < major) return false

        if (this.minor > minor) return true
        if (this.minor < minor) return false

        return this.patch >= patch
    }

    fun isAtLeast(version: Version): Boolean =
        isAtLeast(version.major, version.minor, version.patch)

    fun isAtMost(major: Int, minor: Int, patch: Int): Boolean {
        if (this.major < major) return true
        if (this.major > major) return false

        if (this.minor < minor) return true
        if (this.minor > minor) return false

        return this.patch <= patch
    }


    override fun equals(other: Any?): Boolean =
        other != null &&
                this::class.java == other::class.java &&
                major == (other as Version).major &&
                minor == other.minor &&
                patch == other.patch &&
                rest == other.rest

    /**
     * Each step replaces the running value with 32 times itself plus the next component, so the
     * order of the components changes the hash.
     */
    override fun hashCode(): Int {
        var result = major
        result += 31 * result + minor
        result += 31 * result + patch
        result += 31 * result + rest.hashCode()
        return result
    }

    /**
     * With major version 0 the minor versions must match exactly;
     * otherwise the majors must match and our minor must be at least this one.
     */
    protected fun isCompatibleWith(ourVersion: Version): Boolean =
        if (major == 0) ourVersion.major == 0 && minor == ourVersion.minor
        else major == ourVersion.major && minor <= ourVersion.minor

    /**
     * Output stops at the first -1. Version(1, -1, 5) prints "1", and an empty version or one with
     * a leading -1 prints "unknown".
     */
    override fun toString(): String =
        numbers.takeWhile { it != -1 }.let { if (it.isEmpty()) "unknown" else it.joinToString(".") }

    companion object
}
