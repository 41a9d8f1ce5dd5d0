/*
 * Maps EditLicensePlatesResponseJson to and from a JSON object with the keys "updated" and
 * "license_plate". Each value goes through a delegate adapter from the given Moshi. fromJson
 * records in a two-bit mask which keys were present and picks its constructor from that. All keys
 * present means a direct call. Any key missing means a reflective call to the defaults
 * constructor, whose handle is cached in constructorRef after the first lookup. Unknown keys are
 * skipped, so extra server fields do not cause a failure.
 */
package com.mitanix.component_parking.data.json.response

import com.mitanix.component_parking.data.json.entity.LicensePlateJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

/**
 *  JsonAdapter for [EditLicensePlatesResponseJson].
 */
class EditLicensePlatesResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EditLicensePlatesResponseJson>() {
    /**
     * selectName maps "updated" to 0 and "license_plate" to 1; the mask bits follow the same
     * numbering.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "updated",
        "license_plate")
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "updated")
    private val licensePlateJsonAdapter: JsonAdapter<LicensePlateJson?> =
        moshi.adapter(LicensePlateJson::class.java, emptySet(), "license_plate")

    /**
     * Stays null until an object first arrives with a key missing; every later such object reuses
     * the stored handle.
     */
    @Volatile
    private var constructorRef: Constructor<EditLicensePlatesResponseJson>? = null

    override fun fromJson(reader: JsonReader): EditLicensePlatesResponseJson {
        var updated: Boolean? = null
        var license_plate: LicensePlateJson? = null
        // Starts with all bits set, which means every parameter takes its default until its key is
        // read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    updated = booleanAdapter.fromJson(reader)
                    // Bit 0 cleared: "updated" was present, even if its value was JSON null.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    license_plate = licensePlateJsonAdapter.fromJson(reader)
                    // Bit 1 cleared for "license_plate".
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"updated":true} leaves mask0 at 0xfffffffe, which is not equal to
        // 0xfffffffc, so the else branch builds the object with license_plate as null.
        return if (mask0 == 0xfffffffc.toInt()) {
            EditLicensePlatesResponseJson(
                updated = updated,
                license_plate = license_plate
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<EditLicensePlatesResponseJson> = this.constructorRef ?:
               EditLicensePlatesResponseJson::class.java.getDeclaredConstructor(
                Boolean::class.javaObjectType,
                LicensePlateJson::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The argument order must match the parameter types passed to getDeclaredConstructor
            // above.
            localConstructor.newInstance(
                updated,
                license_plate,
                mask0,
                null
            )
        }
    }

    /**
     * Throws on a null object instead of writing JSON null; callers wanting null output must use
     * the nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, json: EditLicensePlatesResponseJson?) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("updated")
        booleanAdapter.toJson(writer, json.updated)
        writer.name("license_plate")
        licensePlateJsonAdapter.toJson(writer, json.license_plate)
        writer.endObject()
    }

    /**
     * 51 is the exact length: 21 + 29 + 1 characters.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("EditLicensePlatesResponseJson").append(')')
    }
}
