/*
 * Walks an Int progression from first by step, stopping when it lands exactly on last.
 */
package app.ranges

import java.util.NoSuchElementException

internal class IntProgressionIterator(first: Int, private val last: Int, private val step: Int) : IntIterator() {
    private var hasMore: Boolean = if (step > 0) first <= last else first >= last
    private var next: Int = if (hasMore) first else last

    override fun nextInt(): Int {
        val value = next
        if (value == last) {
            // Also covers an empty progression, where next starts at last with hasMore already
            // false.
            if (!hasMore) throw NoSuchElementException()
            hasMore = false
        } else {
            next += step
        }
        return value
    }

    override fun hasNext() = hasMore
}
