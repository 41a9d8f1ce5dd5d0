package progression

/**
 * The last element a progression from start towards end by step reaches (the standard library's own is internal).
 */
object ProgressionMath {
    private fun mod(a: Long, b: Long): Long = (a % b).let { if (it >= 0) it else it + b }

    fun lastElement(start: Long, end: Long, step: Long): Long = when {
        step > 0 -> if (start >= end) end else end - mod(mod(end, step) - mod(start, step), step)
        step < 0 -> if (start <= end) end else end + mod(mod(start, -step) - mod(end, -step), -step)
        else -> throw IllegalArgumentException("Step is zero.")
    }

    fun lastElement(start: Int, end: Int, step: Int): Int = lastElement(start.toLong(), end.toLong(), step.toLong()).toInt()
}
