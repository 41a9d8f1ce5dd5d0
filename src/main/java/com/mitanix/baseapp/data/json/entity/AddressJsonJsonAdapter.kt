/*
 * Converts AddressJson to and from a JSON object with Moshi, routing all six fields through one
 * shared String adapter. Every field is nullable, so fromJson never rejects missing or null
 * members and simply leaves them null. toJson writes the six names in a fixed order.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AddressJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AddressJson>() {
  /**
   * selectName returns the position in this list, so the indexes 0 to 5 in fromJson must follow
   * this order.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("street", "descnumber", "orientnumber", "city", "zip", "country")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(),
      "street")

  public override fun fromJson(reader: JsonReader): AddressJson {
    var street: String? = null
    var descnumber: String? = null
    var orientnumber: String? = null
    var city: String? = null
    var zip: String? = null
    var country: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        0 -> street = stringAdapter.fromJson(reader)
        1 -> descnumber = stringAdapter.fromJson(reader)
        2 -> orientnumber = stringAdapter.fromJson(reader)
        3 -> city = stringAdapter.fromJson(reader)
        4 -> zip = stringAdapter.fromJson(reader)
        5 -> country = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unmatched name was skipped first because selectName does not consume it. Here the
          // value, of any nesting depth, is discarded.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AddressJson(
        street = street,
        descnumber = descnumber,
        orientnumber = orientnumber,
        city = city,
        zip = zip,
        country = country
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AddressJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("street")
    stringAdapter.toJson(writer, value_.street)
    writer.name("descnumber")
    stringAdapter.toJson(writer, value_.descnumber)
    writer.name("orientnumber")
    stringAdapter.toJson(writer, value_.orientnumber)
    writer.name("city")
    stringAdapter.toJson(writer, value_.city)
    writer.name("zip")
    stringAdapter.toJson(writer, value_.zip)
    writer.name("country")
    stringAdapter.toJson(writer, value_.country)
    writer.endObject()
  }

  /**
   * 33 is exact: 21 prefix characters, 11 for AddressJson and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AddressJson").append(')') }
}
