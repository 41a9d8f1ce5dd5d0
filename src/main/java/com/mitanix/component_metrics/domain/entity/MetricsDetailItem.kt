/*
 * Serializable detail record whose fields are all nullable except id; the private id and
 * appStoreUrl cannot be read by callers but still count in equals, hashCode, toString and copy.
 */
package com.mitanix.component_metrics.domain.entity

import com.mitanix.baseapp.domain.entity.Image
import java.io.Serializable

data class MetricsDetailItem(private val id: Long, val name: String?, val overline: String?, val underline: String?, val text: String?, val gallery: List<Image>?, val url: String?, private val appStoreUrl: String?, val googlePlayUrl: String?) : Serializable
