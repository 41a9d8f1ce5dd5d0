/*
 * Converts between a forum post's JSON object and PostJson using Moshi's streaming reader and
 * writer. Delegate adapters for each value type are fetched once from the supplied Moshi and
 * shared by fromJson and toJson. fromJson records in a bit mask which optional keys actually
 * appeared. When all of them did, it calls the PostJson constructor directly; otherwise it calls
 * Kotlin's default-argument constructor through reflection, so missing properties take PostJson's
 * declared defaults.
 */
package com.mitanix.component_forum.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "UNCHECKED_CAST", "unused")
class PostJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PostJson>() {
  /**
   * The order sets both the selectName index used in fromJson and the mask bit each branch clears:
   * index n maps to bit n, so "author" at index 5 clears bit 5 (0x20).
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "content", "date",
      "date_humanized", "author", "number_of_files", "images", "comments_total", "comments_new",
      "read")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Each author value is handed whole to Moshi's adapter for UserJson.
   */
  private val userJsonAdapter: JsonAdapter<UserJson> = moshi.adapter(UserJson::class.java,
      emptySet(), "author")

  private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "number_of_files")

  private val imagesAdapter: JsonAdapter<List<ImageJson>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      ImageJson::class.java), emptySet(), "images")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "read")

  /**
   * Caches the reflective default-argument constructor after the first lookup. Volatile makes a
   * stored reference visible to other threads; two threads racing on the first call each look it
   * up and store an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<PostJson>? = null

  /**
   * Only id is required. The other ten keys are optional, and an explicit JSON null for one of
   * them still counts as present.
   */
  override fun fromJson(reader: JsonReader): PostJson {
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
    var read: Boolean? = null
    // Starts with every bit set, where a set bit n means "use the default for parameter n". Bit 0
    // (id) is never cleared because id has no default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          name = stringAdapter.fromJson(reader)
          // 0xfffffffd clears bit 1, which marks name as supplied even when its value is null.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          content = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          date = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          date_humanized = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          author = userJsonAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          number_of_files = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          images = imagesAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          comments_total = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          comments_new = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          read = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consumes the skipped value, including any nested structure, so the next selectName
          // starts on a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff801 has bits 1 to 10 clear, meaning all ten optional keys appeared, so the plain
    // constructor receives every value. For example, JSON with only id and name leaves mask0 at
    // 0xfffffffd, which fails this test.
    if (mask0 == 0xfffff801.toInt()) {
      return PostJson(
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
          read = read
      )
    } else {
      // Kotlin's default-argument constructor takes the eleven properties (id as a primitive
      // long), an int mask and a DefaultConstructorMarker. This parameter list must match
      // PostJson's properties exactly, or getDeclaredConstructor throws.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PostJson> = this.constructorRef ?:
          PostJson::class.java.getDeclaredConstructor(Long::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, UserJson::class.java,
          Integer::class.java, List::class.java, Integer::class.java, Integer::class.java,
          Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // For each set bit in mask0, the constructor ignores the argument passed and uses the
      // declared default. The trailing null fills the marker parameter.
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
          read,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all eleven keys and leaves null handling to the writer. The mask is not consulted, so
   * the output does not record which keys were absent when the post was read.
   */
  override fun toJson(writer: JsonWriter, value: PostJson?) {
    // Rejects a null PostJson; a JSON null can only come from a nullSafe() wrapper around this
    // adapter.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("content")
    stringAdapter.toJson(writer, value.content)
    writer.name("date")
    stringAdapter.toJson(writer, value.date)
    writer.name("date_humanized")
    stringAdapter.toJson(writer, value.date_humanized)
    writer.name("author")
    userJsonAdapter.toJson(writer, value.author)
    writer.name("number_of_files")
    integerAdapter.toJson(writer, value.number_of_files)
    writer.name("images")
    imagesAdapter.toJson(writer, value.images)
    writer.name("comments_total")
    integerAdapter.toJson(writer, value.comments_total)
    writer.name("comments_new")
    integerAdapter.toJson(writer, value.comments_new)
    writer.name("read")
    booleanAdapter.toJson(writer, value.read)
    writer.endObject()
  }

  /**
   * 30 is the exact length: the 21-character prefix, 8 characters for PostJson and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("PostJson").append(')') }
}
