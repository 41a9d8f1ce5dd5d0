/*
 * Converts CompanyDetail values to and from JSON objects through Moshi. The constructor gets
 * delegate adapters from the supplied Moshi instance, one per distinct field type. fromJson
 * streams the object, maps each key to an index through a fixed option table and sends the value
 * to the matching delegate, then builds the entity once the object is closed. Only id and name are
 * required: an explicit null for either fails at once, while an absent one fails after the whole
 * object is read. toJson writes all thirteen keys in a fixed order.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CompanyDetailJsonAdapter(moshi: Moshi) : JsonAdapter<CompanyDetail>() {
    /**
     * selectName returns a key's position in this list, so the branch numbers in fromJson must
     * follow this order; for example "image" is 6 and "linkedin" is 12.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "name", "annotation", "content", "location", "category", "image", "locations", "phone",
            "url", "email", "facebook", "linkedin")

    /**
     * The last argument names the field for Moshi's error messages.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
            emptySet(), "id")

    /**
     * Typed as non-null String, unlike the shared nullable delegate; the null check itself happens
     * where name is read.
     */
    private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    /**
     * One nullable String delegate serves all nine optional text fields, although it is created
     * under the "annotation" label.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "annotation")

    private val imageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java, emptySet(),
            "image")

    /**
     * Builds the List<Location> type at runtime so Moshi can find an adapter for the element type.
     */
    private val locationsAdapter: JsonAdapter<List<Location>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Location::class.java), emptySet(), "locations")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("CompanyDetail").append(')')
    }

    override fun fromJson(reader: JsonReader): CompanyDetail {
        var id: Long? = null
        var name: String? = null
        var annotation: String? = null
        var content: String? = null
        var location: String? = null
        var category: String? = null
        var image: Image? = null
        var locations: List<Location>? = null
        var phone: String? = null
        var url: String? = null
        var email: String? = null
        var facebook: String? = null
        var linkedin: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> id = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = this.nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                // A repeated key overwrites the earlier value, and a JSON null stays null for
                // these optional fields.
                2 -> annotation = this.stringAdapter.fromJson(reader)
                3 -> content = this.stringAdapter.fromJson(reader)
                4 -> location = this.stringAdapter.fromJson(reader)
                5 -> category = this.stringAdapter.fromJson(reader)
                6 -> image = this.imageAdapter.fromJson(reader)
                7 -> locations = this.locationsAdapter.fromJson(reader)
                8 -> phone = this.stringAdapter.fromJson(reader)
                9 -> url = this.stringAdapter.fromJson(reader)
                10 -> email = this.stringAdapter.fromJson(reader)
                11 -> facebook = this.stringAdapter.fromJson(reader)
                12 -> linkedin = this.stringAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is dropped together with its whole value, nested or not, so
                    // the reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

            }
        }
        reader.endObject()
        // Null here means the key never appeared; for example {"name":"A"} reaches this point and
        // then throws missingProperty for id.
        return CompanyDetail(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                annotation = annotation,
                content = content,
                location = location,
                category = category,
                image = image,
                locations = locations,
                phone = phone,
                url = url,
                email = email,
                facebook = facebook,
                linkedin = linkedin
        )
    }

    override fun toJson(writer: JsonWriter, value: CompanyDetail?) {
        // A null value throws instead of writing JSON null, so callers with nullable values need
        // nullSafe().
        if (null == value) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.longAdapter.toJson(writer, value.id)
        writer.name("name")
        this.nameAdapter.toJson(writer, value.name)
        writer.name("annotation")
        this.stringAdapter.toJson(writer, value.annotation)
        writer.name("content")
        this.stringAdapter.toJson(writer, value.content)
        writer.name("location")
        this.stringAdapter.toJson(writer, value.location)
        writer.name("category")
        this.stringAdapter.toJson(writer, value.category)
        writer.name("image")
        this.imageAdapter.toJson(writer, value.image)
        writer.name("locations")
        this.locationsAdapter.toJson(writer, value.locations)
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
        writer.endObject()
    }
}
