package json

import com.squareup.moshi.Moshi

/**
 * Moshi in one place for values that travel as JSON text, e.g. in a fragment's arguments.
 */
object JsonHelper {
    val moshi: Moshi = Moshi.Builder().build()

    fun toJson(value: Any): String = moshi.adapter(value.javaClass).toJson(value)

    inline fun <reified T> fromJson(json: String): T? = moshi.adapter(T::class.java).fromJson(json)
}
