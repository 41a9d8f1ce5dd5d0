/*
 * Reads and writes DocumentJson as a JSON object with keys id, name, description, size, mime and
 * file, passing each value to an adapter obtained from Moshi at construction. fromJson records in
 * a bitmask which optional keys it saw, then uses either the plain constructor or a cached
 * reflective defaults constructor; toJson writes all six keys in a fixed order.
 */
package com.mitanix.evmedex.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util

class DocumentJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DocumentJson>() {
  /**
   * Key order matters: selectName returns the index of the matched key, and the branches in
   * fromJson expect id at 0 through file at 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description", "size", "mime", "file")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val documentFileJsonAdapter: JsonAdapter<DocumentFileJson?> =
      moshi.adapter(DocumentFileJson::class.java, emptySet(), "file")

  /**
   * The constructor is looked up once and then reused; Volatile makes the stored value visible to
   * other threads, and a race only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<DocumentJson>? = null

  override fun fromJson(reader: JsonReader): DocumentJson {
    // Starts with every bit set; bits 1 to 5 stand for name through file, and each is cleared when
    // its key appears, even with a null value, so an absent key and an explicit null stay
    // distinguishable.
    var mask0 = -1
    var id: Long? = null
    var name: String? = null
    var description: String? = null
    var size: String? = null
    var mime: String? = null
    var file: DocumentFileJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = longAdapter.fromJson(reader)
          // An explicit null id fails here; an absent id fails later, when the constructor
          // arguments are evaluated.
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          description = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          size = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          mime = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          file = documentFileJsonAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffffc1 is -1 with bits 1 to 5 cleared, so this holds only when all five optional keys
    // were seen; if size is absent, bit 3 stays set, the mask is 0xffffffc9 and the reflective
    // branch runs.
    if (mask0 == 0xffffffc1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DocumentJson(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name,
          description = description,
          size = size,
          mime = mime,
          file = file
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DocumentJson> = this.constructorRef ?:
          DocumentJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          DocumentFileJson::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // The mask becomes the trailing Int argument, telling the defaults constructor which
      // parameters take their declared defaults; the final null fills the marker parameter.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name,
          description,
          size,
          mime,
          file,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: DocumentJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("size")
    stringAdapter.toJson(writer, value.size)
    writer.name("mime")
    stringAdapter.toJson(writer, value.mime)
    writer.name("file")
    documentFileJsonAdapter.toJson(writer, value.file)
    writer.endObject()
  }

  /**
   * Capacity 34 is the 21-character prefix, 12 for DocumentJson and the closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("DocumentJson").append(')') }
}
