/*
 * Converts between JSON objects and CompanyJson with Moshi. fromJson accepts the keys in any
 * order, matching each name to its index in options and decoding it with one of four delegate
 * adapters taken from the Moshi instance at construction. Unknown keys are skipped. "id" and
 * "name" must be present and non-null, or reading throws. toJson writes all thirteen keys in a
 * fixed order.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes CompanyJson; "id" and "name" are required, every other key is optional.
 */
class CompanyJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CompanyJson>() {
    /**
     * Position in this list is the branch number in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "name",
        "annotation", "image", "location", "category", "phone", "url", "email", "facebook",
        "linkedin", "content")

    /**
     * The last argument is the property name Moshi puts into its error messages.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    /**
     * Shared nullable String adapter for "uuid" and every optional text field.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "uuid")

    /**
     * The same String type as nullableStringAdapter, but typed non-null, so a null read is caught
     * by the elvis checks in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    private val nullableImageJsonAdapter: JsonAdapter<ImageJson?> =
        moshi.adapter(ImageJson::class.java, emptySet(), "image")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("CompanyJson").append(')')
    }

    /**
     * Every field starts null so that an absent key can be told apart from a present one; the
     * required keys are checked after the loop.
     */
    override fun fromJson(reader: JsonReader): CompanyJson {
        var id: Long? = null
        var uuid: String? = null
        var name: String? = null
        var annotation: String? = null
        var image: ImageJson? = null
        var location: String? = null
        var category: String? = null
        var phone: String? = null
        var url: String? = null
        var email: String? = null
        var facebook: String? = null
        var linkedin: String? = null
        var content: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, for example "phone" gives 7, or -1 for
            // a name not listed.
            when (reader.selectName(options)) {
                // A present but null id throws unexpectedNull here, while an absent id is caught
                // after the loop by missingProperty; a repeated key keeps its last value.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> uuid = nullableStringAdapter.fromJson(reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> annotation = nullableStringAdapter.fromJson(reader)
                4 -> image = nullableImageJsonAdapter.fromJson(reader)
                5 -> location = nullableStringAdapter.fromJson(reader)
                6 -> category = nullableStringAdapter.fromJson(reader)
                7 -> phone = nullableStringAdapter.fromJson(reader)
                8 -> url = nullableStringAdapter.fromJson(reader)
                9 -> email = nullableStringAdapter.fromJson(reader)
                10 -> facebook = nullableStringAdapter.fromJson(reader)
                11 -> linkedin = nullableStringAdapter.fromJson(reader)
                12 -> content = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue passes over a whole nested object or array, so an unknown key with
                    // a structured value is ignored too.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"id": 3, "name": "A"} gives CompanyJson(3, null, "A", null, …), with every optional
        // field null.
        return CompanyJson(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            uuid = uuid,
            name = name ?: throw Util.missingProperty("name", "name", reader),
            annotation = annotation,
            image = image,
            location = location,
            category = category,
            phone = phone,
            url = url,
            email = email,
            facebook = facebook,
            linkedin = linkedin,
            content = content
        )
    }

    /**
     * A null company is rejected rather than written as JSON null; callers wrap this adapter in
     * nullSafe() for that.
     */
    override fun toJson(writer: JsonWriter, value_: CompanyJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // Keys are written in declaration order whatever the order they were read in; null fields
        // are written or dropped according to the writer's serializeNulls setting.
        longAdapter.toJson(writer, value_.id)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value_.uuid)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("annotation")
        nullableStringAdapter.toJson(writer, value_.annotation)
        writer.name("image")
        nullableImageJsonAdapter.toJson(writer, value_.image)
        writer.name("location")
        nullableStringAdapter.toJson(writer, value_.location)
        writer.name("category")
        nullableStringAdapter.toJson(writer, value_.category)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("facebook")
        nullableStringAdapter.toJson(writer, value_.facebook)
        writer.name("linkedin")
        nullableStringAdapter.toJson(writer, value_.linkedin)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
