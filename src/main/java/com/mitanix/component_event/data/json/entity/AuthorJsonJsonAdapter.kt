/*
 * Converts AuthorJson to and from JSON with Moshi's streaming reader and writer. One sub-adapter
 * per field type is fetched from Moshi at construction, and both directions reuse it. fromJson
 * matches each key to an index in a fixed options table and holds the values in local variables.
 * It builds AuthorJson only after the object closes, so it can tell an absent required key from an
 * explicit null one. toJson writes every property in a fixed order.
 */
package com.mitanix.component_event.data.json.entity

import com.mitanix.baseapp.data.json.entity.AddressJson
import com.mitanix.baseapp.data.json.entity.CompanyJson
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.data.json.entity.LocationJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthorJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthorJson>() {
    /**
     * The order of these keys fixes the index that selectName returns, and the when branches in
     * fromJson rely on it: "id" is 0 and "profession" is 15. Inserting or reordering a key shifts
     * every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "email", "secondary_email", "prefix", "name", "surname", "suffix", "phone", "address",
            "language", "gender", "image", "company", "location", "building", "profession")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
            emptySet(), "id")

    /**
     * Each adapter serves every field of its type, so the name given here is just the first such
     * field. stringAdapter also reads name and surname.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "email")

    /**
     * Kept apart from stringAdapter so the seven optional string fields accept null, while email,
     * name and surname are forced non-null by the checks in fromJson.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "secondary_email")

    private val addressAdapter: JsonAdapter<AddressJson?> = moshi.adapter<AddressJson?>(AddressJson::class.java,
            emptySet(), "address")

    private val imageAdapter: JsonAdapter<ImageJson?> = moshi.adapter<ImageJson?>(ImageJson::class.java,
            emptySet(), "image")

    private val companyAdapter: JsonAdapter<CompanyJson> = moshi.adapter<CompanyJson>(CompanyJson::class.java,
            emptySet(), "company")

    /**
     * Both location and building are LocationJson?, so this one adapter serves both.
     */
    private val locationAdapter: JsonAdapter<LocationJson?> = moshi.adapter<LocationJson?>(LocationJson::class.java,
            emptySet(), "location")

    /**
     * Keys may arrive in any order, and a repeated key overwrites the earlier value. For example,
     * an object holding only the five required keys yields an author whose other eleven fields are
     * null.
     */
    override fun fromJson(reader: JsonReader): AuthorJson {
        reader.beginObject()
        // Each local starts as null, so after the loop a null required value means its key never
        // appeared.
        var id: Long? = null
        var email: String? = null
        var secondary_email: String? = null
        var prefix: String? = null
        var name: String? = null
        var surname: String? = null
        var suffix: String? = null
        var phone: String? = null
        var address: AddressJson? = null
        var language: String? = null
        var gender: String? = null
        var image: ImageJson? = null
        var company: CompanyJson? = null
        var location: LocationJson? = null
        var building: LocationJson? = null
        var profession: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A required key whose value is an explicit null fails here with unexpectedNull.
                // This is a separate error from the missingProperty raised after the loop for a
                // key that is absent.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
                        "email", reader)
                // Optional fields take an explicit null as is and stay null when the key is
                // absent.
                2 -> secondary_email = nullableStringAdapter.fromJson(reader)
                3 -> prefix = nullableStringAdapter.fromJson(reader)
                4 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                        reader)
                5 -> surname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("surname",
                        "surname", reader)
                6 -> suffix = nullableStringAdapter.fromJson(reader)
                7 -> phone = nullableStringAdapter.fromJson(reader)
                8 -> address = addressAdapter.fromJson(reader)
                9 -> language = nullableStringAdapter.fromJson(reader)
                10 -> gender = nullableStringAdapter.fromJson(reader)
                11 -> image = imageAdapter.fromJson(reader)
                12 -> company = companyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("company",
                        "company", reader)
                13 -> location = locationAdapter.fromJson(reader)
                14 -> building = locationAdapter.fromJson(reader)
                15 -> profession = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, nested objects and arrays included, so
                    // the reader stays aligned on the next key.
                    reader.skipValue()
                }
            }
        }
        // Closing the object before construction leaves the reader positioned after this author
        // for any enclosing adapter.
        reader.endObject()
        // Any required local still null here came from an absent key. missingProperty names the
        // property and uses the reader's path to say where.
        return AuthorJson(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                email = email ?: throw Util.missingProperty("email", "email", reader),
                secondary_email = secondary_email,
                prefix = prefix,
                name = name ?: throw Util.missingProperty("name", "name", reader),
                surname = surname ?: throw Util.missingProperty("surname", "surname", reader),
                suffix = suffix,
                phone = phone,
                address = address,
                language = language,
                gender = gender,
                image = image,
                company = company ?: throw Util.missingProperty("company", "company", reader),
                location = location,
                building = building,
                profession = profession
        )
    }

    /**
     * A null author is refused rather than written, so callers that need a JSON null have to wrap
     * this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: AuthorJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All sixteen names are written in declaration order. Nullable properties pass their null
        // to the sub-adapter, and Moshi's writer drops such a name unless serializeNulls is
        // enabled.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("secondary_email")
        nullableStringAdapter.toJson(writer, value.secondary_email)
        writer.name("prefix")
        nullableStringAdapter.toJson(writer, value.prefix)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("surname")
        stringAdapter.toJson(writer, value.surname)
        writer.name("suffix")
        nullableStringAdapter.toJson(writer, value.suffix)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value.phone)
        writer.name("address")
        addressAdapter.toJson(writer, value.address)
        writer.name("language")
        nullableStringAdapter.toJson(writer, value.language)
        writer.name("gender")
        nullableStringAdapter.toJson(writer, value.gender)
        writer.name("image")
        imageAdapter.toJson(writer, value.image)
        writer.name("company")
        companyAdapter.toJson(writer, value.company)
        writer.name("location")
        locationAdapter.toJson(writer, value.location)
        writer.name("building")
        locationAdapter.toJson(writer, value.building)
        writer.name("profession")
        nullableStringAdapter.toJson(writer, value.profession)
        writer.endObject()
    }

    /**
     * Gives a fixed label for debugging and logs. It holds no state.
     */
    override fun toString(): String {
        val sb = StringBuilder(32)
        sb.append("GeneratedJsonAdapter(").append("AuthorJson").append(')')
        return sb.toString()
    }
}
