/*
 * Holds one forum post as parsed from JSON: id is required, and every other property is nullable
 * with a null default. Moshi reads and writes it through PostJsonJsonAdapter, and Keep protects it
 * from code shrinking.
 */
package com.mitanix.component_forum.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
public data class PostJson(
    val id: Long,
    val name: String? = null,
    val content: String? = null,
    val date: String? = null,
    val date_humanized: String? = null,
    val author: UserJson? = null,
    val number_of_files: Int? = null,
    val images: List<ImageJson>? = null,
    val comments_total: Int? = null,
    val comments_new: Int? = null,
    val read: Boolean? = null
) {


}
