/*
 * Converts ContentBlockJson to and from JSON by streaming the object's twelve fields. fromJson
 * matches each name against the option table and reads scalar values through a long adapter and
 * two String adapters. The two list fields go through List adapters, which use Moshi's adapters
 * for ImageJson and ContentBlockAttachmentJson for each element. The required fields id and
 * dashboard are checked twice: once for an explicit null while reading, and once for absence at
 * the end. toJson writes every field back in the table's order.
 */
package com.mitanix.feature_dashboard.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ContentBlockJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ContentBlockJson>() {
    /**
     * Each name's index here is its branch number in fromJson; inserting a name shifts every later
     * branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "title",
        "category",
        "perex",
        "body",
        "phone_number",
        "website",
        "email",
        "facebook",
        "dashboard",
        "photos",
        "attachments"
    )
    private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    /**
     * One String adapter is shared by all eight optional text fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    /**
     * dashboard has its own adapter even though it resolves the same String type.
     */
    private val dashboardAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "dashboard")
    /**
     * Both list adapters are built from a parameterized List type, so Moshi can choose the element
     * adapter. A JSON null list gives a null field, not an error.
     */
    private val photosAdapter: JsonAdapter<List<ImageJson>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ImageJson::class.java),
        emptySet(), "photos"
    )
    private val attachmentsAdapter: JsonAdapter<List<ContentBlockAttachmentJson>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ContentBlockAttachmentJson::class.java),
        emptySet(), "attachments"
    )

    override fun fromJson(reader: JsonReader): ContentBlockJson {
        var id: Long? = null
        var title: String? = null
        var category: String? = null
        var perex: String? = null
        var body: String? = null
        var phone_number: String? = null
        var website: String? = null
        var email: String? = null
        var facebook: String? = null
        var dashboard: String? = null
        var photos: List<ImageJson>? = null
        var attachments: List<ContentBlockAttachmentJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null id fails here with an unexpected-null error. If id never
                // appears, the missingProperty check after the loop fails instead.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title = stringAdapter.fromJson(reader)
                2 -> category = stringAdapter.fromJson(reader)
                3 -> perex = stringAdapter.fromJson(reader)
                4 -> body = stringAdapter.fromJson(reader)
                5 -> phone_number = stringAdapter.fromJson(reader)
                6 -> website = stringAdapter.fromJson(reader)
                7 -> email = stringAdapter.fromJson(reader)
                8 -> facebook = stringAdapter.fromJson(reader)
                // dashboard is handled the same way as id: a null is rejected here, and absence is
                // rejected after the loop.
                9 -> dashboard = dashboardAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("dashboard", "dashboard", reader)
                10 -> photos = photosAdapter.fromJson(reader)
                11 -> attachments = attachmentsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader aligned on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For input {"id":5,"dashboard":"main","extra":1}, extra is skipped, and the result has id
        // 5, dashboard "main" and every other field null.
        return ContentBlockJson(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title,
            category = category,
            perex = perex,
            body = body,
            phone_number = phone_number,
            website = website,
            email = email,
            facebook = facebook,
            dashboard = dashboard ?: throw Util.missingProperty("dashboard", "dashboard", reader),
            photos = photos,
            attachments = attachments
        )
    }

    /**
     * A null value is refused rather than written. Null fields inside a non-null value go to their
     * adapters, and whether their keys appear depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ContentBlockJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("category")
        stringAdapter.toJson(writer, value_.category)
        writer.name("perex")
        stringAdapter.toJson(writer, value_.perex)
        writer.name("body")
        stringAdapter.toJson(writer, value_.body)
        writer.name("phone_number")
        stringAdapter.toJson(writer, value_.phone_number)
        writer.name("website")
        stringAdapter.toJson(writer, value_.website)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("facebook")
        stringAdapter.toJson(writer, value_.facebook)
        writer.name("dashboard")
        dashboardAdapter.toJson(writer, value_.dashboard)
        writer.name("photos")
        // Each list is written by passing its elements to the element adapters resolved in the
        // constructor.
        photosAdapter.toJson(writer, value_.photos)
        writer.name("attachments")
        attachmentsAdapter.toJson(writer, value_.attachments)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the target type; 38 sets the builder's starting capacity, not a
     * length limit.
     */
    override fun toString(): String {
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("ContentBlockJson").append(')')
        }
    }
}
