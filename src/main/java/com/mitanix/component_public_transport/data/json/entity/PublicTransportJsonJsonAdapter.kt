/*
 * Reads and writes PublicTransportJson with Moshi. fromJson maps each key to an index through
 * options and clears one bit of a mask for every optional property it sees. When all eight are
 * present, it calls the primary constructor. Otherwise it calls the Kotlin default-arguments
 * constructor, found by reflection and cached in constructorRef, so missing properties take their
 * declared defaults. toJson writes all nine keys in a fixed order.
 */
package com.mitanix.component_public_transport.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PublicTransportJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PublicTransportJson>() {

    /**
     * Volatile makes a constructor cached by one thread visible to others; two threads racing here
     * just look it up twice.
     */
    @Volatile
    private var constructorRef: Constructor<PublicTransportJson>? = null

    /**
     * The order of these names fixes the indices 0 to 8 that the when in fromJson matches against.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "departure_station",
            "departure_time", "next_station", "destination_station", "line_name", "type", "background_color",
            "text_color")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

    /**
     * One adapter serves all eight string properties, and whatever it returns, including null, is
     * stored unchanged.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "departure_station")

    override fun fromJson(reader: JsonReader): PublicTransportJson {
        var id: Long? = null
        var departureStation: String? = null
        var departureTime: String? = null
        var nextStation: String? = null
        var destinationStation: String? = null
        var lineName: String? = null
        var type: String? = null
        var backgroundColor: String? = null
        var textColor: String? = null
        // Each cleared bit marks an optional property that was present in the JSON.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // id has no default, so an explicit null is rejected here rather than defaulted.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    departureStation = stringAdapter.fromJson(reader)
                    // Property index n clears bit n: departure_station is index 1, bit 0x2, up to
                    // text_color at index 8, bit 0x100. Bit 0 stays set because id is never
                    // defaulted.
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    departureTime = stringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    nextStation = stringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    destinationStation = stringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    lineName = stringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    type = stringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    backgroundColor = stringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    textColor = stringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra server fields
                    // do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -511 is -1 with bits 1 to 8 cleared, meaning every optional property was present. If
        // only text_color is missing, the mask is -255 instead, and the reflective path is taken.
        if (mask == -511) {
            // An object without an id throws even when everything else is present.
            return PublicTransportJson(id ?: throw Util.missingProperty("id", "id", reader),
                    departureStation, departureTime, nextStation, destinationStation, lineName, type,
                    backgroundColor, textColor)
        }
        // Missing optional properties fall back to the constructor defaults.
        val localConstructor: Constructor<PublicTransportJson> = constructorRef
                ?: PublicTransportJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // The Int parameter receives the mask, and its set bits tell the constructor which
        // parameters to replace with defaults. The trailing null fills the marker parameter.
        return localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader),
                departureStation, departureTime, nextStation, destinationStation, lineName, type,
                backgroundColor, textColor, mask, null)
    }

    /**
     * A null value throws. Null properties are still passed to stringAdapter under their key
     * instead of being omitted.
     */
    override fun toJson(writer: JsonWriter, value: PublicTransportJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("departure_station")
        stringAdapter.toJson(writer, value.departure_station)
        writer.name("departure_time")
        stringAdapter.toJson(writer, value.departure_time)
        writer.name("next_station")
        stringAdapter.toJson(writer, value.next_station)
        writer.name("destination_station")
        stringAdapter.toJson(writer, value.destination_station)
        writer.name("line_name")
        stringAdapter.toJson(writer, value.line_name)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("background_color")
        stringAdapter.toJson(writer, value.background_color)
        writer.name("text_color")
        stringAdapter.toJson(writer, value.text_color)
        writer.endObject()
    }

    /**
     * The capacity 41 is exactly the length of GeneratedJsonAdapter(PublicTransportJson).
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("PublicTransportJson").append(')')
    }
}
