/*
 * Reads and writes ForumComment JSON with Moshi, in the shape of Moshi's generated adapters.
 * Delegate adapters for each field type are built once from the supplied Moshi. fromJson matches
 * names against the options table by index and records in a bitmask which defaulted parameters
 * were present. It then calls the plain constructor when all were present, and the Kotlin
 * default-argument constructor otherwise. toJson writes every field in declaration order.
 */
package com.mitanix.component_forum.domain.entity

import com.mitanix.baseapp.domain.entity.User
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ForumComment的JsonAdapter
 */
class ForumCommentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ForumComment>() {

    /**
     * Order matters: selectName returns the index of the matched name, and the when branches in
     * fromJson switch on that index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "content", "date", "author",
        "authorIsDeleted", "isMy")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "content")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "date")

    private val nullableUserAdapter: JsonAdapter<User?> = moshi.adapter(User::class.java, emptySet(),
        "author")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "authorIsDeleted")

    /**
     * javaObjectType requests the boxed Boolean type, so this adapter can yield null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isMy")

    /**
     * Reflected default-argument constructor, looked up on first need and then cached; volatile so
     * other threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<ForumComment>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ForumComment").append(')')
    }

    override fun fromJson(reader: JsonReader): ForumComment {
        var id: Long? = null
        var content: String? = null
        var date: String? = null
        var author: User? = null
        // The starting value does not matter when the key is absent, since the mask bit then makes
        // the constructor use the declared default.
        var authorIsDeleted: Boolean? = false
        var isMy: Boolean? = null
        // 每个被读取的可选字段清除对应位，剩余的位表示使用默认值的参数
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a non-null field fails here, as soon as it is read, rather than
                // at construction.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
                    "content", reader)
                2 -> {
                    date = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    author = nullableUserAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    authorIsDeleted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "authorIsDeleted", "authorIsDeleted", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                // isMy has no declared default, so it clears no bit; when the key is absent it
                // stays null.
                5 -> isMy = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe3 is -1 with bits 2, 3 and 4 cleared. Example: a comment with only id, content
        // and date gives 0xfffffffb, so the reflective path runs and author and authorIsDeleted
        // take their defaults.
        if (mask0 == 0xffffffe3.toInt()) {
            // 所有可选字段都已读取，直接调用主构造函数
            return ForumComment(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                content = content ?: throw Util.missingProperty("content", "content", reader),
                date = date,
                author = author,
                authorIsDeleted = authorIsDeleted as Boolean,
                isMy = isMy
            )
        } else {
            // 通过带默认值掩码的合成构造函数创建实例
            val localConstructor: Constructor<ForumComment> = this.constructorRef
                ?: ForumComment::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    String::class.java, String::class.java, User::class.java, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the synthetic signature: the six fields, then the mask, then a null
            // marker. id and content are still required on this path.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                content ?: throw Util.missingProperty("content", "content", reader),
                date,
                author,
                authorIsDeleted,
                isMy,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ForumComment?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("date")
        nullableStringAdapter.toJson(writer, value_.date)
        writer.name("author")
        nullableUserAdapter.toJson(writer, value_.author)
        writer.name("authorIsDeleted")
        booleanAdapter.toJson(writer, value_.authorIsDeleted)
        writer.name("isMy")
        nullableBooleanAdapter.toJson(writer, value_.isMy)
        writer.endObject()
    }
}
