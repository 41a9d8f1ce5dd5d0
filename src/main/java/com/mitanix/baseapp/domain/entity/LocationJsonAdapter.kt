/*
 * Converts Location objects to and from JSON objects with the keys id, name and locations, where
 * locations is a nested list of Location values. fromJson reads the fields into locals in any
 * order and uses a bit mask to record whether locations appeared. It then builds the result with
 * the plain constructor or with a cached reflective one that fills in defaults. toJson writes all
 * three keys in a fixed order.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused", "UNCHECKED_CAST")
internal class LocationJsonAdapter(moshi: Moshi) : JsonAdapter<Location>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "locations")

    private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
        "id")

    private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val locationsAdapter: JsonAdapter<List<Location>> = moshi.adapter(Types.newParameterizedType(List::class.java, Location::class.java), emptySet(), "locations")

    @Volatile
    private var constructorRef: Constructor<Location>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"Location"})"

    override fun fromJson(reader: JsonReader): Location {
        var locals0: Long? = null
        var locals1: String? = null
        var locals2: List<Location>? = null
        // Every bit starts set. Reading "locations", even as null, clears bit 2 (value 4), so -1
        // becomes 0xfffffffb. A bit that stays set tells the defaulting constructor to use that
        // parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not listed in options are skipped together with their values, so
                    // unknown fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for id or name throws at once. A key that is absent is
                    // caught later by missingProperty.
                    locals0 = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    locals1 = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                2 -> {
                    locals2 = locationsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // For {"id":1,"name":"A","locations":null} the bit is cleared and the plain constructor
        // gets null locations. For {"id":1,"name":"A"} the mask stays -1 and the reflective path
        // runs, so an absent key and an explicit null give different results.
        return if (mask0 == 0xfffffffb.toInt()) {
            Location(
                    id = locals0 ?: throw Util.missingProperty("id", "id", reader),
                    name = locals1 ?: throw Util.missingProperty("name", "name", reader),
                    locations = locals2)
        } else {
            // The lookup is kept in the volatile field. If the first calls race, each may repeat
            // the lookup.
            val localConstructor = this.constructorRef ?:
                    Location::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    String::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(locals0 ?: throw Util.missingProperty("id", "id", reader),
                    locals1 ?: throw Util.missingProperty("name", "name", reader), locals2, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Location?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("locations")
        locationsAdapter.toJson(writer, value.locations)
        writer.endObject()
    }
}
