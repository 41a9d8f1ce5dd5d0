/*
 * Integer progression: first is start, last comes from ProgressionMath, and emptiness is judged
 * against the step's sign.
 */
package app.ranges

import progression.ProgressionMath

open class IntProgression(start: Int, endInclusive: Int, val step: Int) {
    val first = start

    val last = ProgressionMath.lastElement(start, endInclusive, step)

    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last
}
