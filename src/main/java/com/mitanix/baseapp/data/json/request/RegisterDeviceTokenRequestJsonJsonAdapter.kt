/*
 * Reads and writes RegisterDeviceTokenRequestJson as a JSON object with one key, device. fromJson
 * scans the object, passes the device value to a DeviceJson adapter taken from the Moshi instance
 * and skips any other key. toJson writes only that key through the same adapter.
 */
package com.mitanix.baseapp.data.json.request

import com.mitanix.baseapp.data.json.entity.DeviceJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
public class RegisterDeviceTokenRequestJsonJsonAdapter(moshi_: Moshi) : JsonAdapter<RegisterDeviceTokenRequestJson>() {
  public override fun fromJson(reader_: JsonReader): RegisterDeviceTokenRequestJson {
    var device_: DeviceJson? = null
    reader_.beginObject()
    while (reader_.hasNext()) {
      when (reader_.selectName(options)) {
        // An explicit null for device throws here rather than leaving the property unset.
        0 -> device_ = deviceJsonAdapter.fromJson(reader_) ?:
            throw Util.unexpectedNull("device", "device", reader_)
        -1 -> {
          // Unknown name, skip it.
          reader_.skipName()
          reader_.skipValue()
        }
      }
    }
    reader_.endObject()
    // An object without a device key, such as {}, throws a missing-property error.
    return RegisterDeviceTokenRequestJson(
        device = device_ ?: throw Util.missingProperty("device", "device", reader_)
    )
  }

  public override fun toJson(writer_: JsonWriter, value_: RegisterDeviceTokenRequestJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer_.beginObject()
    writer_.name("device")
    deviceJsonAdapter.toJson(writer_, value_.device)
    writer_.endObject()
  }

  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("RegisterDeviceTokenRequestJson").append(')')
      }

  private val options: JsonReader.Options = JsonReader.Options.of("device")

  /**
   * This adapter is resolved once at construction, so fromJson and toJson reuse the same
   * DeviceJson adapter.
   */
  private val deviceJsonAdapter: JsonAdapter<DeviceJson> = moshi_.adapter(DeviceJson::class.java,
      emptySet(), "device")
}
