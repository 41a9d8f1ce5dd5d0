/*
 * An iterable Long progression whose last element is worked out once by ProgressionMath. first,
 * last and step are then handed to a fresh LongProgressionIterator on each iteration.
 */
package app.ranges

import progression.ProgressionMath

open class LongProgression(start: Long, endInclusive: Long, step: Long) : Iterable<Long> {

    init {
        // A zero step would never move toward the end.
        if (step == 0L) throw IllegalArgumentException("Step must be non-zero.")
        if (step == Long.MIN_VALUE) {
            throw IllegalArgumentException("Step must be greater than Long.MIN_VALUE to avoid overflow on negation.")
        }
    }
    val first = start

    val last = ProgressionMath.lastElement(start, endInclusive, step)

    val step = step

    override fun iterator(): LongIterator =
            LongProgressionIterator(first, last, step)

    companion object
}
