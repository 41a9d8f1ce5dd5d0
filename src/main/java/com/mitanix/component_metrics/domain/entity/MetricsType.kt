/*
 * Type held in MetricsListItem.type; ordinals follow declaration order, so inserting a case shifts
 * later ones.
 */
package com.mitanix.component_metrics.domain.entity

enum class MetricsType {
    NUMBER_ONLY,
    STATUS_ONLY,
    BOTH,
    EMPTY
}
