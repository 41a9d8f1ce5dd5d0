/*
 * Converts a GetCanteenListResponseJson to and from JSON with Moshi. Only "paging" is tracked in
 * mask0, because canteens must be present and non-null. When paging is absent, the object is built
 * through a reflected defaults constructor that is cached in constructorRef.
 */
package com.mitanix.component_canteen.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_canteen.data.json.entity.CanteenJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class GetCanteenListResponseJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetCanteenListResponseJson>() {
  /**
   * selectName returns 0 for "paging" and 1 for "canteens", and -1 for any other key.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("paging", "canteens")

  private val nullablePagingJsonAdapter: JsonAdapter<PagingJson?> =
      moshi.adapter(PagingJson::class.java, emptySet(), "paging")

  private val listOfCanteenJsonAdapter: JsonAdapter<List<CanteenJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CanteenJson::class.java),
          emptySet(), "canteens")

  @Volatile
  private var constructorRef: Constructor<GetCanteenListResponseJson>? = null

  override fun fromJson(reader: JsonReader): GetCanteenListResponseJson {
    var paging: PagingJson? = null
    var canteens: List<CanteenJson>? = null
    // Bit 0 stands for paging and is cleared once the key is read. This holds even when the value
    // read is null.
    var mask0 = -1
    return reader.run {
      beginObject()
      while (hasNext()) {
        when (selectName(options)) {
          -1 -> {
            // Unknown name, skip it.
            skipName()
            skipValue()
          }
          0 -> {
            paging = nullablePagingJsonAdapter.fromJson(this)
            mask0 = mask0 and (1 shl 0).inv()
          }
          1 -> {
            // A JSON null for canteens throws here, and an absent canteens key throws when the
            // object is built.
            canteens = listOfCanteenJsonAdapter.fromJson(this) ?: throw Util.unexpectedNull("canteens", "canteens", this)
          }
        }
      }
      endObject()
      // 0xfffffffe is -1 with only bit 0 cleared, so this branch means paging was present.
      // Example: a body that holds only canteens leaves mask0 at -1 and takes the reflective
      // branch.
      if (mask0 ==  0xfffffffe.toInt()) {
        // All parameters with defaults are set, invoke the constructor directly
        return@run GetCanteenListResponseJson(
            paging = paging,
            canteens = canteens ?: throw Util.missingProperty("canteens", "canteens", this)
        )
      } else {
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<GetCanteenListResponseJson> = this@GetCanteenListResponseJsonJsonAdapter.constructorRef ?: GetCanteenListResponseJson::class.java.getDeclaredConstructor(PagingJson::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this@GetCanteenListResponseJsonJsonAdapter.constructorRef = it }
        // Bit 0 is still set in mask0, so the synthetic constructor gives paging its declared
        // default. The null fills the marker parameter.
        localConstructor.newInstance(
            /*paging*/paging,
            /*canteens*/canteens ?: throw Util.missingProperty("canteens", "canteens", this),
            /*mask0*/mask0,
            /*DefaultConstructorMarker*/null)
      }
    }
  }

  override fun toJson(writer: JsonWriter, value: GetCanteenListResponseJson?) {
    writer.run {
      if (value == null) {
        // A null value must be handled by wrapping this adapter in nullSafe.
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      beginObject()
      name("paging")
      nullablePagingJsonAdapter.toJson(writer, value.paging)
      name("canteens")
      listOfCanteenJsonAdapter.toJson(writer, value.canteens)
      endObject()
    }
  }

  /**
   * 48 is 21 characters for "GeneratedJsonAdapter(", plus 26 for the class name, plus 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("GetCanteenListResponseJson").append(')') }
}
