/*
 * Converts GuideAttachmentJson to and from a JSON object with keys id, file_name, rank, file_id
 * and about_guide_id. fromJson records in a bitmask which optional keys it saw, then builds the
 * object through either the ordinary constructor or a reflective defaults constructor that is
 * looked up once and cached. toJson writes the five keys in a fixed order.
 */
package com.mitanix.evmedex.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util

class GuideAttachmentJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GuideAttachmentJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "file_name", "rank", "file_id", "about_guide_id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "file_name")

  /**
   * Shared by rank and about_guide_id, which are both nullable Int properties.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "rank")

  private val imageJsonAdapter: JsonAdapter<ImageJson?> = moshi.adapter(ImageJson::class.java,
      emptySet(), "file_id")

  @Volatile
  private var constructorRef: Constructor<GuideAttachmentJson>? = null

  override fun fromJson(reader: JsonReader): GuideAttachmentJson {
    // Bits 1 to 4 map to file_name, rank, file_id and about_guide_id; each is cleared when its key
    // is read, whether or not the value is null.
    var mask0 = -1
    var id: Long? = null
    var file_name: String? = null
    var rank: Int? = null
    var file_id: ImageJson? = null
    var about_guide_id: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = longAdapter.fromJson(reader)
          // An explicit null id throws here, while an absent id throws missingProperty once the
          // constructor arguments are evaluated.
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          file_name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          rank = intAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          file_id = imageJsonAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          about_guide_id = intAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffffe1 is -1 with bits 1 to 4 cleared, so the direct path runs only when all four
    // optional keys appeared; with rank missing, bit 2 stays set and the mask is 0xffffffe5.
    if (mask0 == 0xffffffe1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return GuideAttachmentJson(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          file_name = file_name,
          rank = rank,
          file_id = file_id,
          about_guide_id = about_guide_id
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<GuideAttachmentJson> = this.constructorRef ?:
          GuideAttachmentJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, Int::class.javaObjectType, ImageJson::class.java, Int::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // The looked-up signature lists the nullable Int parameters as boxed types and the mask as a
      // primitive int, followed by the marker. Every default in GuideAttachmentJson is null, so
      // both branches give the same field values.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          file_name,
          rank,
          file_id,
          about_guide_id,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: GuideAttachmentJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("file_name")
    stringAdapter.toJson(writer, value.file_name)
    writer.name("rank")
    intAdapter.toJson(writer, value.rank)
    writer.name("file_id")
    imageJsonAdapter.toJson(writer, value.file_id)
    writer.name("about_guide_id")
    intAdapter.toJson(writer, value.about_guide_id)
    writer.endObject()
  }

  /**
   * 41 is the 21-character prefix, 19 for GuideAttachmentJson and the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("GuideAttachmentJson").append(')') }
}
