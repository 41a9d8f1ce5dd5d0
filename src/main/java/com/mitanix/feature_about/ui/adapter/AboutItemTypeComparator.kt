package com.mitanix.feature_about.ui.adapter

import com.mitanix.feature_about.domain.entity.AboutAdapterDataType

// Two list items are the same item when they have the same type
internal object AboutItemTypeComparator :
    (Pair<AboutAdapterDataType, Any?>, Pair<AboutAdapterDataType, Any?>) -> Boolean {
    /**
     * Content is ignored, so an item whose data changes but keeps its type counts as the same
     * item.
     */
    override fun invoke(
        o: Pair<AboutAdapterDataType, Any?>,
        n: Pair<AboutAdapterDataType, Any?>
    ): Boolean =
        o.first == n.first
}
