/*
 * Orders dashboard pairs by their Widget's order, highest first, ignoring the first component.
 */
package com.mitanix.feature_dashboard.data.repository

import app.dashboard.Widget
import java.util.Comparator

/**
 * Swapping the arguments reverses the natural order, so orders 1 and 3 sort as 3, then 1.
 */
class PairComparator<T> : Comparator<Pair<T, Widget>> {
    // Descending by widget order
    override fun compare(
        firstDashboardPair: Pair<T, Widget>,
        secondDashboardPair: Pair<T, Widget>,
    ): Int =
        compareValues(secondDashboardPair.second.order, firstDashboardPair.second.order)
}
