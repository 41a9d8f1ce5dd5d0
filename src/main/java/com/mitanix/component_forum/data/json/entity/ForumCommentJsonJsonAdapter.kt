/*
 * Reads and writes ForumCommentJson with one Moshi adapter per field type, built once per adapter
 * instance. Reading walks the object key by key and clears a bitmask bit for each optional key
 * seen. When all of them appeared it calls the plain constructor; otherwise it calls Kotlin's
 * default-arguments constructor, found once by reflection, so missing keys take their declared
 * defaults. Writing hands all seven fields to their adapters in constructor order.
 */
package com.mitanix.component_forum.data.json.entity

import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class ForumCommentJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ForumCommentJson>() {
    /**
     * Key order here fixes the indexes 0 to 6 that selectName returns and that the branches in
     * fromJson match, so both must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "content", "date",
            "date_humanized", "author", "is_my", "is_readed")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "id")

    private val contentAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "content")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "date")

    private val nullableUserJsonAdapter: JsonAdapter<UserJson?> = moshi.adapter(UserJson::class.java,
            emptySet(), "author")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "is_my")

    /**
     * Found by reflection the first time a read lacks an optional key, then reused; volatile so
     * other threads see the stored value.
     */
    @Volatile
    private var constructorRef: Constructor<ForumCommentJson>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ForumCommentJson").append(')')
    }

    override fun fromJson(reader: JsonReader): ForumCommentJson {
        var id: Long? = null
        var content: String? = null
        var date: String? = null
        var dateHumanized: String? = null
        var author: UserJson? = null
        var isMy: Boolean? = null
        var isReaded: Boolean? = null
        // Starts with every bit set. Reading optional key i clears bit i, with bit positions
        // following the constructor's parameter order; bit 1 stays set because content is
        // required.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may come in any order; a repeated key overwrites the earlier value and clears
            // the same bit again.
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    content = contentAdapter.fromJson(reader)
                    // contentAdapter is typed non-null, so an explicit content: null fails here,
                    // while a missing content key is caught after the loop.
                    if (content == null) {
                        throw Util.unexpectedNull("content", "content", reader)
                    }
                }
                2 -> {
                    date = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    dateHumanized = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    author = nullableUserJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    isMy = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    isReaded = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                -1 -> {
                    // Unknown keys are dropped together with their whole value, so the reader
                    // stays positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every optional property was read, so no defaults are needed
        if (mask0 == 125.inv()) {
            if (content == null) {
                throw Util.missingProperty("content", "content", reader)
            }
            // Reached only when bits 0 and 2 to 6 are all cleared, worth 1+4+8+16+32+64 = 125, so
            // mask0 equals 125.inv().
            return ForumCommentJson(
                    id = id,
                    content = content,
                    date = date,
                    date_humanized = dateHumanized,
                    author = author,
                    is_my = isMy,
                    is_readed = isReaded
            )
        } else {
            // Example: a body with only id and content leaves mask0 as 1.inv(), and its set bits
            // for date through is_readed tell this constructor to use their defaults.
            val localConstructor: Constructor<ForumCommentJson> = this.constructorRef ?:
                    ForumCommentJson::class.java.getDeclaredConstructor(
                            Long::class.javaObjectType, String::class.java, String::class.java,
                            String::class.java, UserJson::class.java, Boolean::class.javaObjectType,
                            Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            if (content == null) {
                throw Util.missingProperty("content", "content", reader)
            }
            // The trailing null fills the marker parameter that only sets this constructor's
            // signature apart; values in slots whose bit is set are replaced by defaults.
            return localConstructor.newInstance(id, content, date, dateHumanized, author, isMy,
                    isReaded, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ForumCommentJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("content")
        contentAdapter.toJson(writer, value.content)
        writer.name("date")
        nullableStringAdapter.toJson(writer, value.date)
        writer.name("date_humanized")
        nullableStringAdapter.toJson(writer, value.date_humanized)
        writer.name("author")
        nullableUserJsonAdapter.toJson(writer, value.author)
        writer.name("is_my")
        nullableBooleanAdapter.toJson(writer, value.is_my)
        writer.name("is_readed")
        nullableBooleanAdapter.toJson(writer, value.is_readed)
        writer.endObject()
    }
}
