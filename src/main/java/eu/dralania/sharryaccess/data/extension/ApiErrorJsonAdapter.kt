/*
 * Moshi adapter for ApiError, matching the generateAdapter flag on the class. fromJson reads known
 * keys by index into locals, then builds the object through the Kotlin default-arguments
 * constructor, so an absent httpResponseCode takes its declared default. toJson writes the four
 * fields in a fixed order.
 */
package eu.dralania.sharryaccess.data.extension

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiErrorJsonAdapter(moshi: Moshi) : JsonAdapter<ApiError>() {
  /**
   * The order here fixes the selectName indexes: 0 code, 1 error, 2 user_message, 3
   * httpResponseCode, and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "error", "user_message",
      "httpResponseCode")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "code")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "error")

  /**
   * The constructor is looked up on first use and cached. Volatile makes the cached value visible
   * across threads, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ApiError>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("ApiError").append(')') }

  override fun fromJson(reader: JsonReader): ApiError {
    var code: Int? = null
    var error: String? = null
    var user_message: String? = null
    var httpResponseCode: Int? = null
    // A set bit means "use the default" for that parameter, and all bits start set.
    // httpResponseCode is parameter 3, so its bit is 8. If the key is present, the mask becomes
    // 0xfffffff7 (-9) and the read value is used; otherwise it stays -1 and null is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A missing key or a JSON null leaves the local null, which the nullable fields accept.
        0 -> code = intAdapter.fromJson(reader)
        1 -> error = stringAdapter.fromJson(reader)
        2 -> user_message = stringAdapter.fromJson(reader)
        3 -> {
          httpResponseCode = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var localConstructor: Constructor<ApiError>? = constructorRef
    if (localConstructor == null) {
      // The three declared fields plus httpResponseCode, then the int mask and the marker that the
      // default-arguments constructor takes.
      constructorRef = ApiError::class.java.getDeclaredConstructor(java.lang.Integer::class.java,
          java.lang.String::class.java, java.lang.String::class.java, java.lang.Integer::class.java,
          java.lang.Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
      localConstructor = constructorRef!!
    }
    // The trailing null fills the DefaultConstructorMarker slot.
    return localConstructor.newInstance(code, error, user_message, httpResponseCode, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: ApiError?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    intAdapter.toJson(writer, value.code)
    writer.name("error")
    stringAdapter.toJson(writer, value.error)
    writer.name("user_message")
    stringAdapter.toJson(writer, value.user_message)
    writer.name("httpResponseCode")
    intAdapter.toJson(writer, value.httpResponseCode)
    writer.endObject()
  }
}
