/*
 * Converts BusinessHourJson to and from JSON with Moshi for the keys "day_label", "intervals" and
 * "is_today", handing each value to its own adapter. The intervals adapter reads a list of
 * BusinessHourIntervalJson, so its elements go through whatever adapter the given Moshi instance
 * resolves for that type. fromJson marks each key it reads in a three-bit mask. When all three
 * keys appeared, it uses the plain constructor. Otherwise it uses the reflective default-arguments
 * constructor cached in constructorRef.
 */
package com.mitanix.component_canteen.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

/**
 * [BusinessHourJson] の JSON 解析用アダプタークラス
 *
 */
public class BusinessHourJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BusinessHourJson>() {
    /**
     * This order fixes the indexes 0, 1 and 2 that the when branches in fromJson match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("day_label",
            "intervals", "is_today")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "day_label")

    /**
     * Built for List<BusinessHourIntervalJson>, so each array element is read by the adapter Moshi
     * supplies for that element type.
     */
    private val intervalListAdapter: JsonAdapter<List<BusinessHourIntervalJson>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, BusinessHourIntervalJson::class.java), emptySet(),
            "intervals")

    /**
     * javaObjectType requests the boxed Boolean class, which matches the nullable is_today field
     * and the constructor parameter looked up below.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "is_today")

    @Volatile
    private var constructorRef: Constructor<BusinessHourJson>? = null

    override fun fromJson(reader: JsonReader): BusinessHourJson {
        var dayLabel: String? = null
        var intervals: List<BusinessHourIntervalJson>? = null
        var isToday: Boolean? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    dayLabel = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000001.inv()
                }
                1 -> {
                    intervals = intervalListAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000002.inv()
                }
                2 -> {
                    isToday = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000004.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 has every bit set except the low three, meaning all keys were seen. For
        // example, omitting is_today leaves 0xfffffffc, which takes the reflective path.
        if (mask0 == 0xfffffff8.toInt()) {
            return BusinessHourJson(
                day_label = dayLabel,
                intervals = intervals,
                is_today = isToday
            )
        }
        var localConstructor: Constructor<BusinessHourJson>? = constructorRef
        if (localConstructor == null) {
            // The parameter list must match the data class's declared types in order, followed by
            // the int mask and the marker, or the lookup throws NoSuchMethodException.
            localConstructor = BusinessHourJson::class.java.getDeclaredConstructor(String::class.java,
                    List::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        return localConstructor.newInstance(dayLabel, intervals, isToday, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: BusinessHourJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("day_label")
        stringAdapter.toJson(writer, value.day_label)
        writer.name("intervals")
        intervalListAdapter.toJson(writer, value.intervals)
        writer.name("is_today")
        booleanAdapter.toJson(writer, value.is_today)
        writer.endObject()
    }

    /**
     * Capacity 38 is the exact length of "GeneratedJsonAdapter(BusinessHourJson)".
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("BusinessHourJson").append(')')
        }
}
