/*
 * Holds one news item as decoded from JSON by a Moshi adapter generated from this class, and @Keep
 * keeps the shrinker from removing or renaming it.
 */
package com.mitanix.component_forum.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

/**
 * Only id is non-null; news_category is typed Any?, so Moshi fills it with whatever JSON value
 * arrives, as a map, list, string, number or boolean.
 */
@Keep
@JsonClass(generateAdapter = true)
data class NewsJson(
  val id: Long,
  val name: String?,
  val description: String?,
  val date: String?,
  val date_expiration: String?,
  val date_humanized: String?,
  val author_name: String?,
  val author_surname: String?,
  val author_email: String?,
  val author_phone: String?,
  val author_uri: String?,
  val location_name: String?,
  val location_address: String?,
  val number_of_files: Int?,
  val images: List<ImageJson>?,
  val news_category: Any?,
  val comments_total: Int?,
  val comments_new: Int?,
  val read: Boolean?,
)
