/*
 * Parses and writes GetDashboardResponseJson as a JSON object whose single required key,
 * dashboard, is handled by Moshi's adapter for DashboardJson. Unknown keys are skipped. The
 * dashboard variable stays nullable while reading only so that a missing key can be detected after
 * the loop.
 */
package com.mitanix.feature_dashboard.data.json.response

import com.mitanix.feature_dashboard.data.json.entity.DashboardJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class GetDashboardResponseJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetDashboardResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("dashboard")

  private val dashboardAdapter: JsonAdapter<DashboardJson> = moshi.adapter<DashboardJson>(DashboardJson::class.java,
      emptySet(), "dashboard")

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("GetDashboardResponseJson").append(')') }

  public override fun fromJson(reader: JsonReader): GetDashboardResponseJson {
    var dashboard: DashboardJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A dashboard key whose value is JSON null throws immediately, rather than waiting until
        // endObject.
        0 -> dashboard = dashboardAdapter.fromJson(reader) ?: throw unexpectedNull("dashboard",
            "dashboard", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetDashboardResponseJson(
        dashboard = dashboard ?: throw missingProperty("dashboard", "dashboard", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: GetDashboardResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dashboard")
    // value.dashboard is non-null by type, so the written object always carries a dashboard value.
    dashboardAdapter.toJson(writer, value.dashboard)
    writer.endObject()
  }
}
