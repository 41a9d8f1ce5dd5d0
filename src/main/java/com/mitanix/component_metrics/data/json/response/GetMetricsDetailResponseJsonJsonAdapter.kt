/*
 * Maps between a JSON object and GetMetricsDetailResponseJson using Moshi's streaming reader and
 * writer. Only the "metric" key is read, and all other keys are skipped. Its value goes to a
 * MetricsDetailItemJson adapter that is fetched once from Moshi when this adapter is built.
 */
package com.mitanix.component_metrics.data.json.response

import com.mitanix.component_metrics.data.json.entity.MetricsDetailItemJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetMetricsDetailResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetMetricsDetailResponseJson>() {
    /**
     * selectName returns index 0 for "metric" from this table and -1 for any name not in it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("metric")

    private val metricAdapter: JsonAdapter<MetricsDetailItemJson> =
            moshi.adapter<MetricsDetailItemJson>(MetricsDetailItemJson::class.java, emptySet(),
            "metric")

    /**
     * A capacity of 50 fits the text exactly: 21 characters of prefix, 28 of type name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(50) {
            append("GeneratedJsonAdapter(").append("GetMetricsDetailResponseJson").append(')')
        }

    override fun fromJson(reader: JsonReader): GetMetricsDetailResponseJson {
        var metric: MetricsDetailItemJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // If "metric" appears twice, the later value overwrites the earlier one. A
                    // JSON null here throws at once.
                    metric = metricAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metric",
                            "metric", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing "metric" key throws only here, after the whole object has been consumed.
        return GetMetricsDetailResponseJson(
            metric = metric ?: throw Util.missingProperty("metric", "metric", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetMetricsDetailResponseJson?) {
        // Nulls are refused here, so callers that need them must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("metric")
        metricAdapter.toJson(writer, value.metric)
        writer.endObject()
    }
}
