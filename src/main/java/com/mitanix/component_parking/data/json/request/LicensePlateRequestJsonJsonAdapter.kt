/*
 * Reads and writes LicensePlateRequestJson as a JSON object with the keys "license_plate" and
 * "default", passing each value to an adapter taken from the given Moshi. fromJson gathers values
 * into locals and marks in a bit mask whether "default" arrived. It then calls the plain
 * constructor, or the Kotlin defaults constructor when "default" was missing.
 */
package com.mitanix.component_parking.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

/**
 *  JsonAdapter for [LicensePlateRequestJson].
 */
class LicensePlateRequestJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LicensePlateRequestJson>() {
    /**
     * selectName returns the index of a matching key here, so 0 is "license_plate", 1 is
     * "default", and any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "license_plate",
        "default")
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "license_plate")
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "default")

    /**
     * The defaults constructor is looked up once and reused; volatile makes a stored value visible
     * to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<LicensePlateRequestJson>? = null

    override fun fromJson(reader: JsonReader): LicensePlateRequestJson {
        var license_plate: String? = null
        var default: Boolean? = null
        // A set bit 1 tells the defaults constructor to use the declared default for "default".
        // Only bit 1 is ever cleared, because license_plate has no default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> license_plate = stringAdapter.fromJson(reader)

                1 -> {
                    default = booleanAdapter.fromJson(reader)
                    // Clears bit 1: -1 and 0xfffffffd gives 0xfffffffd, the value tested after the
                    // loop.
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
        // Example: {"license_plate":"AB12"} leaves mask0 at -1, so the reflective path runs and
        // default becomes null. A repeated key simply overwrites the earlier value.
        return if (mask0 == 0xfffffffd.toInt()) {
            LicensePlateRequestJson(
                license_plate = license_plate,
                default = default
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<LicensePlateRequestJson> = this.constructorRef ?:
               LicensePlateRequestJson::class.java.getDeclaredConstructor(
                String::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            localConstructor.newInstance(
                license_plate,
                default,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, json: LicensePlateRequestJson?) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("license_plate")
        stringAdapter.toJson(writer, json.license_plate)
        writer.name("default")
        booleanAdapter.toJson(writer, json.default)
        writer.endObject()
    }

    /**
     * 45 is the exact length of the result: 21 + 23 + 1 characters.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("LicensePlateRequestJson").append(')')
    }
}
