/*
 * Reads and writes AcsUserPhotoJson through Moshi, matching each JSON key to an index in options.
 * fromJson records which keys arrived in a bitmask. It then calls the plain constructor when all
 * four keys were seen, or a cached constructor that applies defaults when some were missing.
 * toJson always writes all four keys in a fixed order.
 */
package com.mitanix.component_access.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

@Suppress("unused")
class AcsUserPhotoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AcsUserPhotoJson>() {
    /**
     * selectName returns these indices (0 id, 1 uuid, 2 url, 3 thumbnail_pattern), and both the
     * when branches and the mask bits depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "url", "thumbnail_pattern")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
            "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uuid")

    /**
     * Looked up on the first partial object and reused afterwards; two threads may both look it up
     * before either one stores it.
     */
    @Volatile
    private var constructorRef: Constructor<AcsUserPhotoJson>? = null

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("AcsUserPhotoJson").append(')')
        }

    override fun fromJson(reader: JsonReader): AcsUserPhotoJson {
        var id: Long? = null
        var uuid: String? = null
        var url: String? = null
        var thumbnail_pattern: String? = null
        // Starts with every bit set, and each key that is read clears its own bit (bit 0 for id
        // through bit 3 for thumbnail_pattern), so a bit left set means that parameter takes its
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // id
                    id = longAdapter.fromJson(reader)
                    mask0 = mask0 and -2
                }
                1 -> {
                    // uuid
                    uuid = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -3
                }
                2 -> {
                    // url
                    url = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -5
                }
                3 -> {
                    // thumbnail_pattern
                    thumbnail_pattern = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -9
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Seeing all four keys clears the low four bits of -1, which gives -16. For example,
        // reading only id and url gives -6, so the defaults path runs with bits 1 and 3 marking
        // uuid and thumbnail_pattern.
        if (mask0 == -16) {
            return AcsUserPhotoJson(
                id = id,
                uuid = uuid,
                url = url,
                thumbnail_pattern = thumbnail_pattern,
            )
        }
        // The signature is the four field types, then the int mask, then the type of Moshi's
        // marker argument.
        val localConstructor: Constructor<AcsUserPhotoJson> = this.constructorRef ?:
        AcsUserPhotoJson::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                String::class.java, String::class.java, String::class.java, java.lang.Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        return localConstructor.newInstance(
            id,
            uuid,
            url,
            thumbnail_pattern,
            mask0,
            null,
        )
    }

    /**
     * A null object is rejected, but a null field inside a present object is still passed to its
     * adapter.
     */
    override fun toJson(writer: JsonWriter, value: AcsUserPhotoJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("thumbnail_pattern")
        stringAdapter.toJson(writer, value.thumbnail_pattern)
        writer.endObject()
    }
}
