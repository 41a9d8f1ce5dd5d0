/*
 * Converts between JSON objects and ReceptionJson with Moshi, with no defaults involved. fromJson
 * collects each known key into a nullable local, rejects an explicit null for id or name, and
 * skips unknown keys. After the object closes it requires that id and name were seen, then calls
 * the constructor directly. toJson writes all seven keys in a fixed order.
 */
package com.mitanix.component_invite.data.json.entity

import com.mitanix.baseapp.data.json.entity.LocationJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReceptionJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ReceptionJson>() {
    private val options: JsonReader.Options = run {
        JsonReader.Options.of(
            "id", "uuid", "created_at", "updated_at", "name", "location",
            "is_company_default"
        )
    }
    /**
     * Long::class.java is the primitive long type, which matches the non-null id field.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    /**
     * This nullable String adapter is reused for uuid, created_at and updated_at, both when
     * reading and when writing.
     */
    private val uuidAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "uuid")
    private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")
    private val locationAdapter: JsonAdapter<LocationJson?> =
        moshi.adapter(LocationJson::class.java, emptySet(), "location")
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "is_company_default")

    override fun toString(): String {
        return "GeneratedJsonAdapter(ReceptionJson)"
    }

    override fun fromJson(reader: JsonReader): ReceptionJson {

        //region declaration fields and initialization
        var id: Long? = null
        var uuid: String? = null
        var created_at: String? = null
        var updated_at: String? = null
        var name: String? = null
        var location: LocationJson? = null
        var is_company_default: Boolean? = null
        reader.beginObject()
        //endregion

        //region mapping object fields
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for id fails here through unexpectedNull, which names the key.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> uuid = uuidAdapter.fromJson(reader)
                2 -> created_at = uuidAdapter.fromJson(reader)
                3 -> updated_at = uuidAdapter.fromJson(reader)
                // Same rule as id: once present, name may not be null.
                4 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                5 -> location = locationAdapter.fromJson(reader)
                6 -> is_company_default = booleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        //endregion
        reader.endObject()
        // A key that was never seen leaves its local null, so missingProperty throws for id or
        // name, while the five nullable fields simply stay null. Example: {"id": 3} passes the id
        // check but fails on name.
        return ReceptionJson(
            id ?: throw Util.missingProperty("id", "id", reader),
            uuid,
            created_at,
            updated_at,
            name ?: throw Util.missingProperty("name", "name", reader),
            location,
            is_company_default
        )
    }

    /**
     * Null input throws, so a nullable ReceptionJson must pass through nullSafe() before it
     * reaches this adapter.
     */
    override fun toJson(writer: JsonWriter, value_: ReceptionJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("uuid")
        uuidAdapter.toJson(writer, value_.uuid)
        writer.name("created_at")
        uuidAdapter.toJson(writer, value_.created_at)
        writer.name("updated_at")
        uuidAdapter.toJson(writer, value_.updated_at)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("location")
        locationAdapter.toJson(writer, value_.location)
        writer.name("is_company_default")
        booleanAdapter.toJson(writer, value_.is_company_default)
        writer.endObject()
    }
}
