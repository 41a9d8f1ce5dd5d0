/*
 * A step-1 Long progression with inclusive ends, adding an in operator, value equality and one
 * shared empty instance.
 */
package app.ranges

class LongRange(start: Long, endInclusive: Long) : LongProgression(start, endInclusive, 1) {

    fun isEmpty(): Boolean = first > last

    override fun equals(other: Any?): Boolean = other is LongRange && (isEmpty() && other.isEmpty() || first == other.first && last == other.last)

    override fun hashCode(): Int {
        // Folds the high 32 bits of each bound into its low bits before combining them. Every
        // empty range returns -1, so equal empty ranges hash alike.
        return if (isEmpty()) -1 else (31 * (first xor (first ushr 32)) + (last xor (last ushr 32))).toInt()
    }

    operator fun contains(value: Long): Boolean {
        return first <= value && value <= last
    }

    override fun toString(): String = "$first..$last"

    companion object {
        val empty: LongRange get() = EMPTY
        private val EMPTY = LongRange(1, 0)
    }
}
