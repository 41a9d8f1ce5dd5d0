/*
 * Holds paging state as a required last-page flag and a required total item count.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class PagingJson (
    val is_last: Boolean,
    val total_items: Int,
)
