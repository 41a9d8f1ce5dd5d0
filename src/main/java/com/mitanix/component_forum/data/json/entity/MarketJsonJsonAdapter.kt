/*
 * Converts MarketJson objects to and from JSON with Moshi, using value adapters fetched from the
 * Moshi instance once at construction. Reading matches each key against a fixed options table by
 * index and stores the value in a local. It also clears one bit in a mask for each optional key
 * seen. That mask then chooses between the plain constructor and a reflective defaults
 * constructor. Writing emits all twelve keys in a fixed order.
 */
package com.mitanix.component_forum.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MarketJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MarketJson>() {
  /**
   * The index order here must match the when branches in fromJson and the bit numbers cleared in
   * mask0; selectName returns that index, or -1 for an unknown key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "content", "date",
      "date_humanized", "author", "number_of_files", "images", "comments_total", "comments_new", "is_ended",
      "read")

  /**
   * Primitive long adapter, because id is the only value that may not be null.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  /**
   * One adapter serves all four string fields.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val userJsonAdapter: JsonAdapter<UserJson?> = moshi.adapter(UserJson::class.java,
      emptySet(), "author")

  /**
   * One adapter serves all three integer fields.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "number_of_files")

  private val imagesAdapter: JsonAdapter<List<ImageJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java), emptySet(),
      "images")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "is_ended")

  @Volatile
  private var constructorRef: Constructor<MarketJson>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("MarketJson").append(')') }

  override fun fromJson(reader: JsonReader): MarketJson {
    var id: Long? = null
    var name: String? = null
    var content: String? = null
    var date: String? = null
    var date_humanized: String? = null
    var author: UserJson? = null
    var number_of_files: Int? = null
    var images: List<ImageJson>? = null
    var comments_total: Int? = null
    var comments_new: Int? = null
    var is_ended: Boolean? = null
    var read: Boolean? = null
    // Starts with every bit set; reading the key at options index i clears bit i, and index 0 (id)
    // never touches the mask.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for id fails here, while an absent id fails later with
        // missingProperty.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          name = stringAdapter.fromJson(reader)
          // The bit is cleared even when the value is an explicit null, so null is passed rather
          // than the constructor's default.
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          content = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          date = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          date_humanized = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          author = userJsonAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          number_of_files = integerAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          images = imagesAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          comments_total = integerAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          comments_new = integerAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        10 -> {
          is_ended = booleanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 10).inv()
        }
        11 -> {
          read = booleanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 11).inv()
        }
        -1 -> {
          // Unknown keys are dropped by skipping both name and value, which leaves the reader on
          // the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff001 is -1 with bits 1 to 11 cleared, so it is reached only when all eleven optional
    // keys appeared. For example, if only "images" is missing, bit 7 stays set, mask0 is
    // 0xfffff081, and the else branch runs.
    if (mask0 == 0xfffff001.toInt()) {
      return MarketJson(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name,
          content = content,
          date = date,
          date_humanized = date_humanized,
          author = author,
          number_of_files = number_of_files,
          images = images,
          comments_total = comments_total,
          comments_new = comments_new,
          is_ended = is_ended,
          read = read)
    } else {
      // The signature is the twelve properties followed by an int mask and a
      // DefaultConstructorMarker, as Kotlin emits for constructors with defaults.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<MarketJson> = this.constructorRef
          ?: MarketJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          UserJson::class.java, Int::class.javaObjectType, List::class.java, Int::class.javaObjectType,
          Int::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Every parameter whose mask bit is still set gets its declared default in place of the null
      // passed; the trailing null fills the marker slot.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name,
          content,
          date,
          date_humanized,
          author,
          number_of_files,
          images,
          comments_total,
          comments_new,
          is_ended,
          read,
          mask0,
          null
      )
    }
  }

  /**
   * Only non-null values are accepted; callers needing null must wrap the adapter with nullSafe().
   * Every key is written, and whether null values reach the output depends on the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: MarketJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("date")
    stringAdapter.toJson(writer, value_.date)
    writer.name("date_humanized")
    stringAdapter.toJson(writer, value_.date_humanized)
    writer.name("author")
    userJsonAdapter.toJson(writer, value_.author)
    writer.name("number_of_files")
    integerAdapter.toJson(writer, value_.number_of_files)
    writer.name("images")
    imagesAdapter.toJson(writer, value_.images)
    writer.name("comments_total")
    integerAdapter.toJson(writer, value_.comments_total)
    writer.name("comments_new")
    integerAdapter.toJson(writer, value_.comments_new)
    writer.name("is_ended")
    booleanAdapter.toJson(writer, value_.is_ended)
    writer.name("read")
    booleanAdapter.toJson(writer, value_.read)
    writer.endObject()
  }
}
