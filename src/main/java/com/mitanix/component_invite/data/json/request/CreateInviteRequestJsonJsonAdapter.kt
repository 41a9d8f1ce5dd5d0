/*
 * Converts CreateInviteRequestJson to and from JSON with Moshi, passing each property to a nested
 * adapter fetched from the Moshi instance at construction. fromJson matches keys by their index in
 * options and records in a bit mask which optional keys appeared. After the object closes, it
 * checks the required values and builds the instance. If all three optional keys appeared, it
 * calls the primary constructor; otherwise it uses the reflective default-argument constructor so
 * that absent properties take their declared defaults. toJson writes all six keys in a fixed
 * order.
 */
package com.mitanix.component_invite.data.json.request

import com.mitanix.component_invite.data.json.entity.GuestJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CreateInviteRequestJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateInviteRequestJson>() {
    @Volatile
    private var constructorRef: Constructor<CreateInviteRequestJson>? = null

    /**
     * The position of each name here is the branch number that selectName returns in fromJson, so
     * this order must match the when cases.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("date_from", "date_to", "guests",
        "language", "reception_id", "parking_allowed")

    /**
     * Shared by date_from and date_to; a JSON null for either is rejected in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "date_from")

    private val guestsAdapter: JsonAdapter<List<GuestJson>> =
        moshi.adapter<List<GuestJson>>(Types.newParameterizedType(List::class.java, GuestJson::class.java),
            emptySet(), "guests")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "language")

    /**
     * Uses the boxed Boolean type so that a JSON null can be read as null.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
        emptySet(), "parking_allowed")

    override fun fromJson(reader: JsonReader): CreateInviteRequestJson {
        reader.beginObject()
        // Bits 3-5 stay set for optional properties absent from the JSON; those take the constructor defaults.
        var mask0 = -1
        var date_from: String? = null
        var date_to: String? = null
        var guests: List<GuestJson>? = null
        var language: String? = null
        var reception_id: String? = null
        var parking_allowed: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A required key that is present with a null value fails here with
                    // unexpectedNull; a required key that is absent fails later with
                    // missingProperty.
                    date_from = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date_from",
                        "date_from", reader)
                }
                1 -> {
                    date_to = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date_to", "date_to", reader)
                }
                2 -> {
                    guests = guestsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("guests", "guests", reader)
                }
                3 -> {
                    language = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    reception_id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    // An explicit JSON null stays null and still clears the bit, so it replaces
                    // the false default rather than falling back to it.
                    parking_allowed = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // -57 equals ~0x38, meaning all three optional bits were cleared. For example, if only
        // language is present, the mask is -9, so the reflective path runs and reception_id and
        // parking_allowed get null and false.
        if (mask0 == -57) {
            return CreateInviteRequestJson(date_from = date_from ?: throw Util.missingProperty("date_from", "date_from", reader), date_to = date_to ?: throw Util.missingProperty("date_to", "date_to", reader), guests = guests ?: throw Util.missingProperty("guests", "guests", reader), language = language, reception_id = reception_id, parking_allowed = parking_allowed)
        }

        val localConstructor: Constructor<CreateInviteRequestJson> = this.constructorRef
            ?: CreateInviteRequestJson::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                List::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

        // Set bits in mask0 tell the synthetic constructor which arguments to replace with their
        // defaults; the final null fills the marker parameter.
        return localConstructor.newInstance(
            date_from ?: throw Util.missingProperty("date_from", "date_from", reader),
            date_to ?: throw Util.missingProperty("date_to", "date_to", reader),
            guests ?: throw Util.missingProperty("guests", "guests", reader),
            language,
            reception_id,
            parking_allowed,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: CreateInviteRequestJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("date_from")
        stringAdapter.toJson(writer, value_.date_from)
        writer.name("date_to")
        stringAdapter.toJson(writer, value_.date_to)
        writer.name("guests")
        guestsAdapter.toJson(writer, value_.guests)
        writer.name("language")
        // Null optional values are still passed to the writer, and the writer's null setting
        // decides whether the key appears in the output.
        nullableStringAdapter.toJson(writer, value_.language)
        writer.name("reception_id")
        nullableStringAdapter.toJson(writer, value_.reception_id)
        writer.name("parking_allowed")
        booleanAdapter.toJson(writer, value_.parking_allowed)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(45) {
        append("GeneratedJsonAdapter(").append("CreateInviteRequestJson").append(')')
    } }}
