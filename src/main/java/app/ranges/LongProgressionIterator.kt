/*
 * Walks a Long progression from first by step, stopping when it lands exactly on last.
 */
package app.ranges

import java.util.NoSuchElementException

internal class LongProgressionIterator(first: Long, private val last: Long, private val step: Long) : LongIterator() {
    private var hasMore = if (step > 0) first <= last else first >= last
    private var next = if (hasMore) first else last

    override fun hasNext(): Boolean = hasMore

    override fun nextLong(): Long {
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
}
