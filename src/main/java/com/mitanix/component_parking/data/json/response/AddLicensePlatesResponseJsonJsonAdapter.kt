/*
 * Converts AddLicensePlatesResponseJson to and from a JSON object with the keys "created" and
 * "license_plate", using a Boolean adapter and a LicensePlateJson adapter taken from the given
 * Moshi. Both properties have defaults, so fromJson tracks two bits in its mask, one per key. If
 * both keys were read, the plain constructor runs. Otherwise the Kotlin defaults constructor fills
 * in the missing ones; it is resolved reflectively on first need and cached. toJson always writes
 * the keys in the same order.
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
 *  JsonAdapter for [AddLicensePlatesResponseJson].
 */
class AddLicensePlatesResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddLicensePlatesResponseJson>() {
    /**
     * Index 0 is "created" and 1 is "license_plate"; this order must match the bit cleared in each
     * branch below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "created",
        "license_plate")
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "created")
    private val licensePlateJsonAdapter: JsonAdapter<LicensePlateJson?> =
        moshi.adapter(LicensePlateJson::class.java, emptySet(), "license_plate")

    @Volatile
    private var constructorRef: Constructor<AddLicensePlatesResponseJson>? = null

    override fun fromJson(reader: JsonReader): AddLicensePlatesResponseJson {
        var created: Boolean? = null
        var license_plate: LicensePlateJson? = null
        // Bit 0 stands for created and bit 1 for license_plate. A bit that is still set after the
        // loop means that parameter takes its declared default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    created = booleanAdapter.fromJson(reader)
                    // -1 and 0xfffffffe gives 0xfffffffe, marking created as supplied.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    license_plate = licensePlateJsonAdapter.fromJson(reader)
                    // Clears bit 1. Together with bit 0, this brings mask0 to 0xfffffffc.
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
        // 0xfffffffc means both keys appeared. With only "created" present, mask0 is 0xfffffffe,
        // and the reflective call defaults license_plate to null.
        return if (mask0 == 0xfffffffc.toInt()) {
            AddLicensePlatesResponseJson(
                created = created,
                license_plate = license_plate
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<AddLicensePlatesResponseJson> = this.constructorRef ?:
               AddLicensePlatesResponseJson::class.java.getDeclaredConstructor(
                Boolean::class.javaObjectType,
                LicensePlateJson::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter that sets this constructor apart from
            // the public one.
            localConstructor.newInstance(
                created,
                license_plate,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, json: AddLicensePlatesResponseJson?) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Null properties are still named here. A JsonWriter whose serializeNulls is off drops
        // such a name together with its null.
        writer.beginObject()
        writer.name("created")
        booleanAdapter.toJson(writer, json.created)
        writer.name("license_plate")
        licensePlateJsonAdapter.toJson(writer, json.license_plate)
        writer.endObject()
    }

    /**
     * 50 characters: 21 for the prefix, 28 for the class name, 1 for the parenthesis.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("AddLicensePlatesResponseJson").append(')')
    }
}
