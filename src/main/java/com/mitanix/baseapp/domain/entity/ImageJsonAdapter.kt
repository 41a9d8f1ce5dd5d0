/*
 * Reads and writes Image values as JSON objects through Moshi. fromJson records in a bit mask
 * which of the four keys appeared. When all four did, it calls the constructor directly; otherwise
 * it calls the Kotlin defaults constructor through reflection, so missing fields take Image's
 * declared defaults. That constructor is looked up once and cached in a volatile field for later
 * calls.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ImageJsonAdapter(moshi: Moshi) : JsonAdapter<Image>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url", "uri", "imageId",
            "thumbnailPattern")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "url")

    /**
     * The boxed Long type gives a nullable delegate, so imageId may be read or written as JSON
     * null.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
            "imageId")

    /**
     * Set without locking, so concurrent first calls may each look up the constructor, and any one
     * of them may be kept.
     */
    @Volatile
    private var constructorRef: Constructor<Image>? = null

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Image").append(')')
    }

    override fun fromJson(reader: JsonReader): Image {
        var uri: String? = null
        // uuid carries the value of the imageId key.
        var uuid: Long? = null
        var thumbnailPattern: String? = null
        var url: String? = null
        // Each cleared bit marks a parameter read from JSON; set bits fall back to the defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    url = this.stringAdapter.fromJson(reader)
                    // Bits by key: url 1, uri 2, imageId 4, thumbnailPattern 8.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    uri = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    // An explicit null still clears the bit, giving a null imageId instead of a
                    // random default.
                    uuid = this.longAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    thumbnailPattern = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

            }
        }
        reader.endObject()
        // -16 is -1 with the low four bits cleared, meaning every key appeared; if only imageId is
        // missing, mask0 is -12 and the reflective path runs.
        if (mask0 == -16) {
            return Image(
                    url = url,
                    uri = uri,
                    imageId = uuid,
                    thumbnailPattern = thumbnailPattern
            )
        }
        val localConstructor: Constructor<Image> = this.constructorRef
                ?: Image::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        Long::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Set bits in mask0 make the constructor use defaults for those parameters and ignore the
        // null locals passed for them; the final null fills the marker slot.
        return localConstructor.newInstance(url, uri, uuid, thumbnailPattern, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Image?) {
        if (null == value) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        this.stringAdapter.toJson(writer, value.url)
        writer.name("uri")
        this.stringAdapter.toJson(writer, value.uri)
        writer.name("imageId")
        // imageId may be null here, and it is still handed to the nullable Long delegate.
        this.longAdapter.toJson(writer, value.imageId)
        writer.name("thumbnailPattern")
        this.stringAdapter.toJson(writer, value.thumbnailPattern)
        writer.endObject()
    }
}
