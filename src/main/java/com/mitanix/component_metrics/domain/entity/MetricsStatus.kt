/*
 * Status held in MetricsListItem.status; ordinals follow the declared order RED, ORANGE, GREEN.
 */
package com.mitanix.component_metrics.domain.entity

enum class MetricsStatus {
    RED,
    ORANGE,
    GREEN
}
