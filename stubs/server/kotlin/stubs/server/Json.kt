// Stand-in API server (stubs/README.md): reading and writing plain JSON values with Moshi's streaming API.
package stubs.server

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import okio.Buffer

/**
 * JSON values as plain Kotlin ones: objects are [MutableMap]s (key order kept), arrays [MutableList]s, numbers
 * [Long] when integral (ids stay `1`, not `1.0`) or [Double], and strings, booleans and null as themselves.
 */
internal object Json {

    fun parse(text: String): Any? {
        val reader = JsonReader.of(Buffer().writeUtf8(text))
        val value = read(reader)
        if (reader.peek() != JsonReader.Token.END_DOCUMENT) throw IllegalArgumentException("trailing data after the JSON value")
        return value
    }

    private fun read(reader: JsonReader): Any? = when (reader.peek()) {
        JsonReader.Token.BEGIN_OBJECT -> {
            val map = LinkedHashMap<String, Any?>()
            reader.beginObject()
            while (reader.hasNext()) map[reader.nextName()] = read(reader)
            reader.endObject()
            map
        }
        JsonReader.Token.BEGIN_ARRAY -> {
            val list = ArrayList<Any?>()
            reader.beginArray()
            while (reader.hasNext()) list.add(read(reader))
            reader.endArray()
            list
        }
        JsonReader.Token.NUMBER -> reader.nextString().let { it.toLongOrNull() ?: it.toDouble() }
        JsonReader.Token.STRING -> reader.nextString()
        JsonReader.Token.BOOLEAN -> reader.nextBoolean()
        JsonReader.Token.NULL -> reader.nextNull<Any>()
        else -> throw IllegalArgumentException("unexpected ${reader.peek()} at ${reader.path}")
    }

    fun write(value: Any?, indent: String = ""): String {
        val buffer = Buffer()
        JsonWriter.of(buffer).use { writer ->
            writer.serializeNulls = true
            writer.indent = indent
            writer.jsonValue(value)
        }
        return buffer.readUtf8()
    }

    /** A deep copy, so that what a handler changes in an answer never changes the store. */
    fun copy(value: Any?): Any? = when (value) {
        is Map<*, *> -> value.entries.associateTo(LinkedHashMap<String, Any?>()) { it.key as String to copy(it.value) }
        is List<*> -> value.mapTo(ArrayList()) { copy(it) }
        else -> value
    }
}

@Suppress("UNCHECKED_CAST")
internal fun Any?.asObject(): MutableMap<String, Any?> = this as? MutableMap<String, Any?> ?: LinkedHashMap()

@Suppress("UNCHECKED_CAST")
internal fun Any?.asList(): MutableList<Any?> = this as? MutableList<Any?> ?: ArrayList()

internal fun Any?.asObjects(): List<MutableMap<String, Any?>> = asList().map { it.asObject() }

internal fun Any?.asLong(): Long? = when (this) {
    is Long -> this
    is Int -> toLong()
    is Double -> if (this % 1.0 == 0.0) toLong() else null
    is String -> toLongOrNull()
    else -> null
}
