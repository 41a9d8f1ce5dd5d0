/*
 * Maps between a JSON object and GetMetricsListResponseJson using Moshi's streaming reader and
 * writer. Only the "metrics" key is read, and any other key is skipped. The array itself is
 * handled by a list adapter that Moshi builds from the parameterized element type.
 */
package com.mitanix.component_metrics.data.json.response

import com.mitanix.component_metrics.data.json.entity.MetricsListItemJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetMetricsListResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetMetricsListResponseJson>() {
    /**
     * Index 0 here matches "metrics", and unknown names yield -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("metrics")

    /**
     * Built from List<MetricsListItemJson>, Moshi's list adapter reads each element with that
     * element's adapter. An empty JSON array therefore gives an empty list, not null.
     */
    private val metricsAdapter: JsonAdapter<List<MetricsListItemJson>> =
            moshi.adapter<List<MetricsListItemJson>>(Types.newParameterizedType(List::class.java,
            MetricsListItemJson::class.java), emptySet(), "metrics")

    /**
     * A capacity of 48 is exact: a 21-character prefix, a 26-character type name and ")".
     */
    override fun toString(): String = buildString(48) {
            append("GeneratedJsonAdapter(").append("GetMetricsListResponseJson").append(')')
        }

    override fun fromJson(reader: JsonReader): GetMetricsListResponseJson {
        var metrics: List<MetricsListItemJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated key keeps the last value, and a JSON null throws.
                    metrics = metricsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metrics",
                            "metrics", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent "metrics" key throws here, once the object has been fully read.
        return GetMetricsListResponseJson(
            metrics = metrics ?: throw Util.missingProperty("metrics", "metrics", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetMetricsListResponseJson?) {
        // Writing null is refused, and nullSafe() must wrap the adapter to allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("metrics")
        metricsAdapter.toJson(writer, value.metrics)
        writer.endObject()
    }
}
