/*
 * Converts BusinessHourIntervalJson to and from JSON with Moshi, using one String adapter for both
 * "open" and "close". fromJson tracks the keys it has seen in a bitmask. When both keys appeared,
 * it calls the plain constructor. Otherwise it calls Kotlin's default-arguments constructor, found
 * by reflection and cached in constructorRef.
 */
package com.mitanix.component_canteen.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

/**
 * [BusinessHourIntervalJson] の JSON 解析用アダプタークラス
 *
 */
public class BusinessHourIntervalJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BusinessHourIntervalJson>() {
    /**
     * selectName returns this list's index for a known key (0 for "open", 1 for "close") and -1
     * for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("open", "close")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "open")

    @Volatile
    private var constructorRef: Constructor<BusinessHourIntervalJson>? = null

    override fun fromJson(reader: JsonReader): BusinessHourIntervalJson {
        var open: String? = null
        var close: String? = null
        // Starts with every bit set. Reading a key clears its bit, even when the value is a JSON
        // null, so only absent keys leave their bit set. A key given twice keeps its last value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    open = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000001.inv()
                }
                1 -> {
                    close = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000002.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"open":"x"} leaves mask0 at 0xfffffffe, which does not match here, so the
        // constructor below fills close with its default.
        if (mask0 == 0xfffffffc.toInt()) {
            return BusinessHourIntervalJson(
                open = open,
                close = close
            )
        }
        var localConstructor: Constructor<BusinessHourIntervalJson>? = constructorRef
        if (localConstructor == null) {
            localConstructor =
                    BusinessHourIntervalJson::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // The two trailing arguments are the mask, whose set bits select defaults, and the marker
        // slot, passed as null.
        return localConstructor.newInstance(open, close, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: BusinessHourIntervalJson?) {
        // Null input throws; wrapping the adapter with nullSafe() is the way to accept it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("open")
        stringAdapter.toJson(writer, value.open)
        writer.name("close")
        stringAdapter.toJson(writer, value.close)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("BusinessHourIntervalJson").append(')')
        }
}
