/*
 * Converts TutorialConfig to and from JSON objects with the fields featureName and enabled, as a
 * Moshi adapter for the class. fromJson reads names in any order, keeps each value in a local,
 * skips unknown names, and builds the object after endObject; toJson writes both fields in a fixed
 * order.
 */
package com.mitanix.feature_tutorial.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TutorialConfigJsonAdapter(moshi: Moshi) : JsonAdapter<TutorialConfig>() {
  /**
   * The order here sets the indexes selectName returns: 0 for featureName, 1 for enabled.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("featureName", "enabled")

  private val featureNameAdapter: JsonAdapter<TutorialFeature> =
      moshi.adapter(TutorialFeature::class.java, emptySet(), "featureName")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "enabled")

  override fun fromJson(reader: JsonReader): TutorialConfig {
    var featureName: TutorialFeature? = null
    var enabled: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> featureName = featureNameAdapter.fromJson(reader)
        // An explicit JSON null for enabled throws, while featureName accepts null.
        1 -> enabled = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("enabled", "enabled", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If enabled never appeared, missingProperty throws; a duplicate key keeps the last value
    // read.
    return TutorialConfig(
        featureName = featureName,
        enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: TutorialConfig?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("featureName")
    featureNameAdapter.toJson(writer, value.featureName)
    writer.name("enabled")
    booleanAdapter.toJson(writer, value.enabled)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("TutorialConfig").append(')')
  }
}
