/*
 * Decodes and encodes CanteenJson with Moshi, using one typed adapter per property type. fromJson
 * reads the object in one pass: it matches each key to its index in options, holds the value in a
 * local, and clears one bit of mask0 for each optional key it sees. At the end it calls the
 * primary constructor if every optional key appeared. Otherwise it calls Kotlin's defaults
 * constructor, which it looks up by reflection once and caches. toJson writes the properties back
 * under the same keys, in the same order.
 */
package com.mitanix.component_canteen.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST")
public class CanteenJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CanteenJson>() {
  /**
   * selectName returns the position of a key in this list, and the when branches in fromJson rely
   * on those positions, so reordering or inserting keys here requires renumbering the branches and
   * mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "annotation",
      "location", "images", "type", "url", "phone", "phone_number", "email", "link_orders",
      "link_table_reservation", "is_open_label", "is_open", "business_hours", "today_lunch_menus",
      "permanent_menus")

  /**
   * Non-null adapter used only for id, whose JSON value must be a number.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * One adapter is shared by all eleven nullable String properties; the "name" argument only
   * labels the lookup.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val imagesAdapter: JsonAdapter<List<ImageJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java), emptySet(),
      "images")

  /**
   * javaObjectType asks for the boxed Boolean, so a JSON null can be read into the nullable
   * is_open.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "is_open")

  private val businessHoursAdapter: JsonAdapter<List<BusinessHourJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BusinessHourJson::class.java),
      emptySet(), "business_hours")

  /**
   * Shared by both menu lists, which have the same element type.
   */
  private val lunchMenusAdapter: JsonAdapter<List<LunchMenuJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LunchMenuJson::class.java),
      emptySet(), "today_lunch_menus")

  /**
   * Filled on the first decode that needs defaults. Concurrent first calls may each do the lookup,
   * and the last write is kept.
   */
  @Volatile
  private var cachedConstructor: Constructor<CanteenJson>? = null

  /**
   * Capacity 33 is the exact length: "GeneratedJsonAdapter(" is 21 characters, "CanteenJson" is
   * 11, and ")" is 1.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("CanteenJson").append(')') }

  override fun fromJson(reader: JsonReader): CanteenJson? {
    var id: Long? = null
    var name: String? = null
    var annotation: String? = null
    var location: String? = null
    var images: List<ImageJson>? = null
    var type: String? = null
    var url: String? = null
    var phone: String? = null
    var phone_number: String? = null
    var email: String? = null
    var link_orders: String? = null
    var link_table_reservation: String? = null
    var is_open_label: String? = null
    var is_open: Boolean? = null
    var business_hours: List<BusinessHourJson>? = null
    var today_lunch_menus: List<LunchMenuJson>? = null
    var permanent_menus: List<LunchMenuJson>? = null
    // Starts with all bits set. Bit n+1 belongs to the n-th optional property, counting from name
    // as 0, and a set bit means that key was never seen.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for id fails here, while a missing id fails only after the whole
        // object has been read.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          name = stringAdapter.fromJson(reader)
          // The bit is cleared even when the value read is null, so a key present with null still
          // counts as present and its default is not used.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          annotation = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          location = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          images = imagesAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          type = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          url = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          phone = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          phone_number = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          email = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          link_orders = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          link_table_reservation = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          is_open_label = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          is_open = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          business_hours = businessHoursAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          today_lunch_menus = lunchMenusAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          permanent_menus = lunchMenusAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        -1 -> {
          // Keys not in options are consumed along with their values and ignored, so extra server
          // fields do not break decoding.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Must run before construction so the reader is left after the closing brace even if
    // construction then throws.
    reader.endObject()
    // Every optional field was present, so no defaults are needed.
    if (mask0 == 0xfffe0001.toInt()) {
      // Only id can be missing here, because every other key was seen.
      return CanteenJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name,
        annotation = annotation,
        location = location,
        images = images,
        type = type,
        url = url,
        phone = phone,
        phone_number = phone_number,
        email = email,
        link_orders = link_orders,
        link_table_reservation = link_table_reservation,
        is_open_label = is_open_label,
        is_open = is_open,
        business_hours = business_hours,
        today_lunch_menus = today_lunch_menus,
        permanent_menus = permanent_menus
      )
    }
    // This is the synthetic constructor Kotlin emits for default arguments: the seventeen property
    // types, then an Int bitmask, then the marker type. Its parameter list must match
    // CanteenJson's properties in order and type.
    val constructorToUse = cachedConstructor ?: CanteenJson::class.java.getDeclaredConstructor( 
        Long::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
        List::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, Boolean::class.javaObjectType,
        List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { cachedConstructor = it }
    // Each set bit in mask0 tells the constructor to use the default value for that parameter. For
    // example, if only id and name appear, mask0 is -3, so every property except name falls back
    // to null. The trailing null fills the marker parameter.
    return constructorToUse.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        name,
        annotation,
        location,
        images,
        type,
        url,
        phone,
        phone_number,
        email,
        link_orders,
        link_table_reservation,
        is_open_label,
        is_open,
        business_hours,
        today_lunch_menus,
        permanent_menus,
        mask0,
        null
    )
  }

  /**
   * Writes every property under its JSON key, passing null values straight to the property
   * adapters. A null CanteenJson itself is rejected below, not written as null.
   */
  override fun toJson(writer: JsonWriter, value: CanteenJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("annotation")
    stringAdapter.toJson(writer, value.annotation)
    writer.name("location")
    stringAdapter.toJson(writer, value.location)
    writer.name("images")
    imagesAdapter.toJson(writer, value.images)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("phone")
    stringAdapter.toJson(writer, value.phone)
    writer.name("phone_number")
    stringAdapter.toJson(writer, value.phone_number)
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("link_orders")
    stringAdapter.toJson(writer, value.link_orders)
    writer.name("link_table_reservation")
    stringAdapter.toJson(writer, value.link_table_reservation)
    writer.name("is_open_label")
    stringAdapter.toJson(writer, value.is_open_label)
    writer.name("is_open")
    booleanAdapter.toJson(writer, value.is_open)
    writer.name("business_hours")
    businessHoursAdapter.toJson(writer, value.business_hours)
    writer.name("today_lunch_menus")
    lunchMenusAdapter.toJson(writer, value.today_lunch_menus)
    writer.name("permanent_menus")
    lunchMenusAdapter.toJson(writer, value.permanent_menus)
    writer.endObject()
  }
}
