/*
 * Converts ElevatorFloor to and from a JSON object with Moshi, delegating each property to an
 * adapter built once from the given Moshi instance. Reading accepts keys in any order, skips
 * unknown keys and rejects explicit nulls. It fails when id, name or availableFloorIds is absent.
 * Writing always emits all four keys in a fixed order.
 */
package com.mitanix.component_elevators.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ElevatorFloorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ElevatorFloor>() {
    /**
     * selectName returns the index of the matched name in this list, so the when branches 0 to 3
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "availableFloorIds", "isFeatured")

    private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "id")

    private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Elements use the boxed Long class because Array<Long> is Long[] on the JVM, not long[].
     */
    private val availableFloorIdsAdapter: JsonAdapter<Array<Long>> = moshi.adapter(Types.arrayOf(Long::class.javaObjectType), emptySet(), "availableFloorIds")

    private val isFeaturedAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isFeatured")

    override fun fromJson(reader: JsonReader): ElevatorFloor {
        var id: Long? = null
        var name: String? = null
        var availableFloorIds: Array<Long>? = null
        // Starts false, so a missing isFeatured key matches the constructor default instead of
        // failing like the other three keys.
        var isFeatured: Boolean = false

        reader.beginObject()
        while (reader.hasNext()) {
            // For example, {"name":"A","x":1} sends name to branch 1 and x to -1, then id is still
            // null after the loop, so missingProperty is thrown.
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> availableFloorIds = availableFloorIdsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("availableFloorIds", "availableFloorIds", reader)
                3 -> isFeatured = isFeaturedAdapter.fromJson(reader)?: throw Util.unexpectedNull("isFeatured", "isFeatured", reader)
                // Unknown property: skip its name and value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key given twice keeps its last value, since each branch overwrites its local.
        return ElevatorFloor(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            availableFloorIds = availableFloorIds ?: throw Util.missingProperty("availableFloorIds", "availableFloorIds", reader),
            isFeatured = isFeatured
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ElevatorFloor?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("availableFloorIds")
        availableFloorIdsAdapter.toJson(writer, value.availableFloorIds)
        writer.name("isFeatured")
        isFeaturedAdapter.toJson(writer, value.isFeatured)
        writer.endObject()
    }

    /**
     * The capacity of 35 is exactly the length of the text built here, 21 + 13 + 1 characters.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(")
        append("ElevatorFloor")
        append(')')
    }
}
