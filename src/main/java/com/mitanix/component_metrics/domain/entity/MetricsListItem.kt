/*
 * Serializable list row that pairs an optional value and status with a MetricsType, so one data
 * class can hold any mix of the two.
 */
package com.mitanix.component_metrics.domain.entity

import java.io.Serializable

data class MetricsListItem(val id: Long, val name: String?, val value: String?, val status: MetricsStatus?, val description: String?, val type: MetricsType?) : Serializable
