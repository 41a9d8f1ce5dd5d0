/*
 * Converts ParkingSpotsJson to and from a JSON object with the keys free, occupied, reserved,
 * pool_free and total, all decoded and encoded by one nullable Long adapter. fromJson skips
 * unknown keys and builds the object through its primary constructor, so any key that is absent or
 * null simply yields a null property; there is no required field and no mask.
 */
package com.mitanix.component_parking.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ParkingSpotsJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ParkingSpotsJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("free", "occupied", "reserved",
            "pool_free", "total")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "free")

    /**
     * 38 is the exact result length: 21 characters for the prefix, 16 for the class name and 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ParkingSpotsJson").append(')')
    }

    override fun fromJson(reader: JsonReader): ParkingSpotsJson {
        var free: Long? = null
        var occupied: Long? = null
        var reserved: Long? = null
        var pool_free: Long? = null
        var total: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> free = longAdapter.fromJson(reader)
                1 -> occupied = longAdapter.fromJson(reader)
                2 -> reserved = longAdapter.fromJson(reader)
                3 -> pool_free = longAdapter.fromJson(reader)
                4 -> total = longAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Every property is passed explicitly, so for input {"free":3,"total":10} the result has
        // free 3, total 10, and occupied, reserved and pool_free null.
        return ParkingSpotsJson(
            free = free,
            occupied = occupied,
            reserved = reserved,
            pool_free = pool_free,
            total = total
        )
    }

    override fun toJson(writer: JsonWriter, value_: ParkingSpotsJson?) {
        // A null top-level value is refused; nullSafe() is needed to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("free")
        longAdapter.toJson(writer, value_.free)
        writer.name("occupied")
        longAdapter.toJson(writer, value_.occupied)
        writer.name("reserved")
        longAdapter.toJson(writer, value_.reserved)
        writer.name("pool_free")
        longAdapter.toJson(writer, value_.pool_free)
        writer.name("total")
        longAdapter.toJson(writer, value_.total)
        writer.endObject()
    }
}
