/*
 * Converts Company values to and from JSON objects through Moshi. Delegate adapters from the given
 * Moshi instance handle the long id, the required name, the optional strings and the image.
 * fromJson matches each key by index against a fixed option table and collects values in locals,
 * then constructs Company after the object closes. id and name must be present and non-null, and
 * every other field may be absent or null. toJson emits all thirteen keys in the same order as the
 * option table.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CompanyJsonAdapter(moshi: Moshi) : JsonAdapter<Company>() {
    /**
     * Branch numbers in fromJson are positions in this list, so reordering it changes which field
     * each value lands in; "content" is last, at 12.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "uuid", "name", "annotation", "image", "location", "category", "phone", "url", "email",
            "facebook", "linkedin", "content")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
            emptySet(), "id")

    /**
     * Created under the "uuid" label but shared by uuid and every other optional text field.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "uuid")

    /**
     * Typed as non-null String, unlike the shared nullable delegate; the null check happens where
     * name is read.
     */
    private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    private val imageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java, emptySet(),
            "image")

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Company").append(')')
    }

    override fun fromJson(reader: JsonReader): Company {
        var id: Long? = null
        var uuid: String? = null
        var name: String? = null
        var annotation: String? = null
        var image: Image? = null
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
            when (reader.selectName(this.options)) {
                // An explicit null for id throws unexpectedNull straight away, before the rest of
                // the object is read.
                0 -> id = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> uuid = this.stringAdapter.fromJson(reader)
                2 -> name = this.nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> annotation = this.stringAdapter.fromJson(reader)
                4 -> image = this.imageAdapter.fromJson(reader)
                5 -> location = this.stringAdapter.fromJson(reader)
                6 -> category = this.stringAdapter.fromJson(reader)
                7 -> phone = this.stringAdapter.fromJson(reader)
                8 -> url = this.stringAdapter.fromJson(reader)
                9 -> email = this.stringAdapter.fromJson(reader)
                10 -> facebook = this.stringAdapter.fromJson(reader)
                11 -> linkedin = this.stringAdapter.fromJson(reader)
                12 -> content = this.stringAdapter.fromJson(reader)
                -1 -> {
                    // skipName and then skipValue drop an unknown key and its value, so the loop
                    // resumes on the following key.
                    reader.skipName()
                    reader.skipValue()
                }

            }
        }
        reader.endObject()
        // A required key that never appeared is still null here and throws missingProperty; for a
        // repeated key, the last value is kept.
        return Company(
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

    override fun toJson(writer: JsonWriter, value: Company?) {
        // Nullable values must be wrapped with nullSafe(); a bare null throws.
        if (null == value) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.longAdapter.toJson(writer, value.id)
        writer.name("uuid")
        this.stringAdapter.toJson(writer, value.uuid)
        writer.name("name")
        this.nameAdapter.toJson(writer, value.name)
        writer.name("annotation")
        this.stringAdapter.toJson(writer, value.annotation)
        writer.name("image")
        // The image is handed to its delegate even when null, like the optional strings.
        this.imageAdapter.toJson(writer, value.image)
        writer.name("location")
        this.stringAdapter.toJson(writer, value.location)
        writer.name("category")
        this.stringAdapter.toJson(writer, value.category)
        writer.name("phone")
        this.stringAdapter.toJson(writer, value.phone)
        writer.name("url")
        this.stringAdapter.toJson(writer, value.url)
        writer.name("email")
        this.stringAdapter.toJson(writer, value.email)
        writer.name("facebook")
        this.stringAdapter.toJson(writer, value.facebook)
        writer.name("linkedin")
        this.stringAdapter.toJson(writer, value.linkedin)
        writer.name("content")
        this.stringAdapter.toJson(writer, value.content)
        writer.endObject()
    }
}
