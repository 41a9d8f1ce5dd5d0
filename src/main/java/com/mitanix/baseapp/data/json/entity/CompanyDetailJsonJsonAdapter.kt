/*
 * Converts CompanyDetailJson to and from a JSON object with Moshi. Five adapters fetched at
 * construction cover the thirteen fields: dedicated ones for id, name, image and the location
 * list, and one shared String adapter for the nine optional text fields. fromJson collects values
 * in any order and enforces id and name in two places. It rejects an explicit null at once and a
 * missing key only after the object ends. toJson writes all thirteen names in declaration order.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CompanyDetailJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CompanyDetailJson>() {
  /**
   * The order here fixes the indexes 0 to 12 matched in fromJson, so inserting a name shifts every
   * later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "annotation",
      "content", "location", "category", "image", "locations", "phone", "url", "email", "facebook",
      "linkedin")

  private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, setOf(), "id")

  /**
   * Kept apart from stringAdapter because name is non-null. A null result from it is turned into
   * an error in fromJson.
   */
  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "name")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(),
      "annotation")

  private val imageAdapter: JsonAdapter<ImageJson?> = moshi.adapter(ImageJson::class.java, setOf(),
      "image")

  private val locationsAdapter: JsonAdapter<List<LocationJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LocationJson::class.java), setOf(),
      "locations")

  public override fun fromJson(reader: JsonReader): CompanyDetailJson {
    var id: Long? = null
    var name: String? = null
    var annotation: String? = null
    var content: String? = null
    var location: String? = null
    var category: String? = null
    var image: ImageJson? = null
    var locations: List<LocationJson>? = null
    var phone:String? = null
    var url: String? = null
    var email: String? = null
    var facebook: String? = null
    var linkedin: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for id throws immediately, so {"id":null,"name":"A"} fails even though name
        // is valid.
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> annotation = stringAdapter.fromJson(reader)
        3 -> content = stringAdapter.fromJson(reader)
        4 -> location = stringAdapter.fromJson(reader)
        5 -> category = stringAdapter.fromJson(reader)
        6 -> image = imageAdapter.fromJson(reader)
        // The list adapter reads each element with the LocationJson adapter, and a JSON null
        // leaves locations null.
        7 -> locations = locationsAdapter.fromJson(reader)
        8 -> phone = stringAdapter.fromJson(reader)
        9 -> url = stringAdapter.fromJson(reader)
        10 -> email = stringAdapter.fromJson(reader)
        11 -> facebook = stringAdapter.fromJson(reader)
        12 -> linkedin = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves unmatched names unread, so the name is skipped first and then its
          // whole value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each required field is checked separately here. With {"name":"A"} the id check throws
    // missingProperty before name is examined.
    return CompanyDetailJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        annotation = annotation,
        content = content,
        location = location,
        category = category,
        image = image,
        locations = locations,
        phone = phone,
        url = url,
        email = email,
        facebook = facebook,
        linkedin = linkedin
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CompanyDetailJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("annotation")
    stringAdapter.toJson(writer, value_.annotation)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("location")
    stringAdapter.toJson(writer, value_.location)
    writer.name("category")
    stringAdapter.toJson(writer, value_.category)
    writer.name("image")
    imageAdapter.toJson(writer, value_.image)
    writer.name("locations")
    locationsAdapter.toJson(writer, value_.locations)
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("facebook")
    stringAdapter.toJson(writer, value_.facebook)
    writer.name("linkedin")
    stringAdapter.toJson(writer, value_.linkedin)
    writer.endObject()
  }

  /**
   * 39 is exact: 21 prefix characters, 17 for CompanyDetailJson and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("CompanyDetailJson").append(')') }
}
