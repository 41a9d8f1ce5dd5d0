/*
 * Converts dashboard JSON objects to and from DashboardJson. The field adapters are fetched once
 * from the supplied Moshi and reused on every call, so weather and each widget go to their own
 * adapters. Reading matches key names against a prebuilt options table and stores values in
 * nullable locals. The object is built only after the whole JSON object has been consumed.
 */
package com.mitanix.feature_dashboard.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("PROPERTY_WRAPPER_OVERRIDE_REDUNDANTLY")
internal class DashboardJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DashboardJson>() {
  /**
   * The order sets the index that selectName returns: salutation is 0, weather 1 and widgets 2,
   * matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("salutation", "weather",
      "widgets")

  private val salutationAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "salutation")

  private val weatherAdapter: JsonAdapter<WeatherJson> =
      moshi.adapter<WeatherJson>(WeatherJson::class.java, emptySet(), "weather")

  /**
   * Built from the parameterized type List<WidgetJson>, so Moshi's collection adapter hands each
   * element to the WidgetJson adapter.
   */
  private val widgetsAdapter: JsonAdapter<List<WidgetJson>> =
      moshi.adapter<List<WidgetJson>>(Types.newParameterizedType(List::class.java,
      WidgetJson::class.java), emptySet(), "widgets")

  @Suppress("UNCHECKED_CAST", "DEPRECATION")
  override fun fromJson(reader: JsonReader): DashboardJson {
    // Null here means the key has not been seen yet; a repeated key overwrites the earlier value.
    var salutationVar: String? = null
    var weatherVar: WeatherJson? = null
    var widgetsVar: List<WidgetJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected immediately, separately from a key that is absent.
        0 -> salutationVar = salutationAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("salutation", "salutation", reader)

        1 -> weatherVar = weatherAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("weather", "weather", reader)

        2 -> widgetsVar = widgetsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("widgets", "widgets", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key never seen, such as a body without widgets, fails here with missingProperty after
    // the object is closed.
    return DashboardJson(
        salutation = salutationVar ?: throw Util.missingProperty("salutation", "salutation", reader),
        weather = weatherVar ?: throw Util.missingProperty("weather", "weather", reader),
        widgets = widgetsVar ?: throw Util.missingProperty("widgets", "widgets", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: DashboardJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("salutation")
    salutationAdapter.toJson(writer, value.salutation)
    writer.name("weather")
    weatherAdapter.toJson(writer, value.weather)
    writer.name("widgets")
    widgetsAdapter.toJson(writer, value.widgets)
    writer.endObject()
  }

  /**
   * Capacity 35 is the exact length of "GeneratedJsonAdapter(DashboardJson)": 21 + 13 + 1.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("DashboardJson").append(')')
  }
}
