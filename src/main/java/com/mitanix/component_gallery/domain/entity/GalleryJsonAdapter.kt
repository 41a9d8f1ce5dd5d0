/*
 * Reads and writes a Gallery as a JSON object with keys images and initialPosition, passing each
 * value to a Moshi adapter built once in the constructor. Reading accepts the keys in any order,
 * skips unknown keys and requires images, while a missing initialPosition stays 0. Writing always
 * emits both keys.
 */
package com.mitanix.component_gallery.domain.entity

import com.mitanix.baseapp.domain.entity.Image
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GalleryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Gallery>() {
  /**
   * The index order here matches the when branches in fromJson: 0 is images and 1 is
   * initialPosition.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("images",
      "initialPosition")

  private val imagesAdapter: JsonAdapter<List<Image>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Image::class.java), emptySet(),
      "images")

  private val initialPositionAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "initialPosition")

  override fun fromJson(reader: JsonReader): Gallery {
    var images: List<Image>? = null
    // Starts at 0 so an absent key gives the same default as Gallery's constructor, but an
    // explicit JSON null still throws.
    var initialPosition: Int? = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> images = imagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images", "images",
            reader)
        1 -> initialPosition = initialPositionAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("initialPosition", "initialPosition", reader)
        else -> {
          // Unknown keys return -1, and both the name and its value must be skipped to leave the
          // reader at the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Gallery(
        images = images ?: throw Util.missingProperty("images", "images", reader),
        initialPosition = initialPosition ?: 0
    )
  }

  override fun toJson(writer: JsonWriter, value: Gallery?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("images")
    imagesAdapter.toJson(writer, value.images)
    writer.name("initialPosition")
    initialPositionAdapter.toJson(writer, value.initialPosition)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Gallery)"
}
