/*
 * A step-1 Int progression with inclusive ends, adding membership, value equality and one shared
 * empty instance.
 */
package app.ranges

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {

    val start: Int get() = first

    val endInclusive: Int get() = last

    override fun isEmpty(): Boolean = first > last

    /**
     * All empty ranges count as equal, e.g. 5..1 equals 1..0, and hashCode returns -1 for each of
     * them to match.
     */
    override fun equals(other: Any?): Boolean = other is IntRange && (isEmpty() && other.isEmpty() || first == other.first && last == other.last)

    override fun hashCode(): Int = if (isEmpty()) -1 else 31 * first + last

    fun contains(value: Int): Boolean = first <= value && value <= last

    override fun toString(): String = "$first..$last"

    companion object {
        val empty: IntRange get() = EMPTY

        private val EMPTY = IntRange(1, 0)
    }

}
