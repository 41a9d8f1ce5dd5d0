/*
 * Converts ReservationProductJson to and from JSON with Moshi. The constructor resolves one
 * sub-adapter per distinct property type once, and both directions reuse them. fromJson walks the
 * object's keys, matches each against a fixed name table by index and collects values in locals
 * before building the data class. toJson writes all nineteen keys in the same order as that table.
 * The names table and the when branches in fromJson must stay aligned index for index.
 */
package com.mitanix.component_reservation.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ReservationProductJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ReservationProductJson>() {
    /**
     * Position in this table is the number selectName returns, so "id" is 0 and "is_bookable" is
     * 18. Inserting or reordering a name shifts every later branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "images", "location",
            "max_reservation_before", "name", "next_available_frame", "status", "week_status", "type",
            "count", "time_from", "time_to", "company", "is_additional_info_required",
            "additional_info_question", "is_sensitive", "fields", "annotation", "is_bookable")

    /**
     * Adapter for the primitive Long type, used only for id. The last argument names the property
     * in error messages.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    /**
     * The parameterized List type keeps the ImageJson element type, which a bare List class would
     * lose to erasure; fieldsAdapter is built the same way.
     */
    private val imagesAdapter: JsonAdapter<List<ImageJson>?> =
            moshi.adapter<List<ImageJson>?>(Types.newParameterizedType(List::class.java, ImageJson::class.java),
                    emptySet(), "images")

    /**
     * One nullable String adapter is shared by all string properties, not just location.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "location")

    /**
     * javaObjectType asks for the boxed Integer adapter, so a JSON null becomes Kotlin null
     * instead of failing; max_reservation_before and count share it.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "max_reservation_before")

    private val nextAvailableFrameAdapter: JsonAdapter<ReservationFrameJson?> =
            moshi.adapter(ReservationFrameJson::class.java, emptySet(), "next_available_frame")

    private val companyAdapter: JsonAdapter<ReservationCompanyJson?> =
            moshi.adapter(ReservationCompanyJson::class.java, emptySet(), "company")

    /**
     * Boxed Boolean for the same null handling; the three flag properties share this adapter.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "is_additional_info_required")

    private val fieldsAdapter: JsonAdapter<List<ReservationAddOnFieldJson>?> =
            moshi.adapter<List<ReservationAddOnFieldJson>?>(Types.newParameterizedType(List::class.java,
                    ReservationAddOnFieldJson::class.java), emptySet(), "fields")

    /**
     * Each property starts as null, so a missing key and an explicit null end the same way, except
     * id. A repeated key overwrites the earlier value, since each branch only assigns. Example:
     * {"id": 5, "extra": 1} yields id 5 with every other property null, and "extra" is skipped.
     */
    override fun fromJson(reader: JsonReader): ReservationProductJson {
        var id: Long? = null
        var images: List<ImageJson>? = null
        var location: String? = null
        var max_reservation_before: Int? = null
        var name: String? = null
        var next_available_frame: ReservationFrameJson? = null
        var status: String? = null
        var week_status: String? = null
        var type: String? = null
        var count: Int? = null
        var time_from: String? = null
        var time_to: String? = null
        var company: ReservationCompanyJson? = null
        var is_additional_info_required: Boolean? = null
        var additional_info_question: String? = null
        var is_sensitive: Boolean? = null
        var fields: List<ReservationAddOnFieldJson>? = null
        var annotation: String? = null
        var is_bookable: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for a name not in the table.
            when (reader.selectName(options)) {
                // An explicit null for id throws here, so the check after the loop only fires when
                // the key never appears.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> images = imagesAdapter.fromJson(reader)
                2 -> location = stringAdapter.fromJson(reader)
                3 -> max_reservation_before = intAdapter.fromJson(reader)
                4 -> name = stringAdapter.fromJson(reader)
                5 -> next_available_frame = nextAvailableFrameAdapter.fromJson(reader)
                6 -> status = stringAdapter.fromJson(reader)
                7 -> week_status = stringAdapter.fromJson(reader)
                8 -> type = stringAdapter.fromJson(reader)
                9 -> count = intAdapter.fromJson(reader)
                10 -> time_from = stringAdapter.fromJson(reader)
                11 -> time_to = stringAdapter.fromJson(reader)
                12 -> company = companyAdapter.fromJson(reader)
                13 -> is_additional_info_required = booleanAdapter.fromJson(reader)
                14 -> additional_info_question = stringAdapter.fromJson(reader)
                15 -> is_sensitive = booleanAdapter.fromJson(reader)
                16 -> fields = fieldsAdapter.fromJson(reader)
                17 -> annotation = stringAdapter.fromJson(reader)
                18 -> is_bookable = booleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value are discarded, so the next hasNext call starts
                    // at the following key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing id throws missingProperty here, after the object has been fully consumed;
        // every other value passes through as read.
        return ReservationProductJson(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                images = images,
                location = location,
                max_reservation_before = max_reservation_before,
                name = name,
                next_available_frame = next_available_frame,
                status = status,
                week_status = week_status,
                type = type,
                count = count,
                time_from = time_from,
                time_to = time_to,
                company = company,
                is_additional_info_required = is_additional_info_required,
                additional_info_question = additional_info_question,
                is_sensitive = is_sensitive,
                fields = fields,
                annotation = annotation,
                is_bookable = is_bookable
        )
    }

    /**
     * Writes each property's name and then hands its value, null included, to the matching
     * sub-adapter; whether nulls appear in the output is left to those adapters and the writer.
     */
    override fun toJson(writer: JsonWriter, value_: ReservationProductJson?) {
        // This adapter rejects a null top-level value instead of writing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("location")
        stringAdapter.toJson(writer, value_.location)
        writer.name("max_reservation_before")
        intAdapter.toJson(writer, value_.max_reservation_before)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("next_available_frame")
        nextAvailableFrameAdapter.toJson(writer, value_.next_available_frame)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("week_status")
        stringAdapter.toJson(writer, value_.week_status)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.name("time_from")
        stringAdapter.toJson(writer, value_.time_from)
        writer.name("time_to")
        stringAdapter.toJson(writer, value_.time_to)
        writer.name("company")
        companyAdapter.toJson(writer, value_.company)
        writer.name("is_additional_info_required")
        booleanAdapter.toJson(writer, value_.is_additional_info_required)
        writer.name("additional_info_question")
        stringAdapter.toJson(writer, value_.additional_info_question)
        writer.name("is_sensitive")
        booleanAdapter.toJson(writer, value_.is_sensitive)
        writer.name("fields")
        fieldsAdapter.toJson(writer, value_.fields)
        writer.name("annotation")
        stringAdapter.toJson(writer, value_.annotation)
        writer.name("is_bookable")
        booleanAdapter.toJson(writer, value_.is_bookable)
        writer.endObject()
    }

    /**
     * 44 presizes the builder, and "GeneratedJsonAdapter(ReservationProductJson)" is exactly 44
     * characters.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(")
        append("ReservationProductJson")
        append(')')
    }
}
