/*
 * Moshi adapter that reads and writes ApiError, mapping the JSON key user_message to userMessage.
 * fromJson reads the known keys in any order and skips unknown ones. A bit mask records whether
 * httpResponseCode, the only constructor parameter with a default, was present. When it was
 * present the plain constructor is called. Otherwise the Kotlin synthetic default constructor is
 * looked up once by reflection, cached and called with the mask so that the default applies.
 * toJson always writes all four keys, including nulls, and refuses a null value.
 */
package com.mitanix.baseapp.data.extension

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiErrorJsonAdapter(
	moshi: Moshi
) : JsonAdapter<ApiError>() {

	/**
	 * The order of these names gives the indexes 0 to 3 that selectName returns below.
	 */
	private val options: JsonReader.Options =
		JsonReader.Options.of("code", "error", "user_message", "httpResponseCode")

	private val intAdapter: JsonAdapter<Int?> =
		moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "code")

	private val stringAdapter: JsonAdapter<String?> =
		moshi.adapter<String?>(String::class.java, emptySet(), "error")

	@Volatile
	private var constructorRef: Constructor<ApiError>? = null

	override fun fromJson(reader: JsonReader): ApiError {
		var code: Int? = null
		var error: String? = null
		var userMessage: String? = null
		var httpResponseCode: Int? = null
		// All bits set means every parameter with a default is still missing; bit 3 (value 8)
		// stands for httpResponseCode.
		var mask = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> code = intAdapter.fromJson(reader)
				1 -> error = stringAdapter.fromJson(reader)
				2 -> userMessage = stringAdapter.fromJson(reader)
				3 -> {
					httpResponseCode = intAdapter.fromJson(reader)
					// Clearing bit 3 turns -1 into -9, which marks httpResponseCode as supplied,
					// even when its JSON value is null.
					mask = mask and 8.inv()
				}
				-1 -> {
					// An unknown key is skipped together with its value.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Example: with httpResponseCode in the JSON the mask is -9 and the normal constructor
		// runs; without it the mask stays -1 and the default-argument path below is used.
		if (mask == -9) {
			return ApiError(code, error, userMessage, httpResponseCode)
		}
		// Cached across calls; two threads racing here only repeat the lookup.
		var constructor = this.constructorRef
		if (constructor == null) {
			constructor = ApiError::class.java.getDeclaredConstructor(
				Int::class.javaObjectType, String::class.java, String::class.java,
				Int::class.javaObjectType, Int::class.javaPrimitiveType,
				Util.DEFAULT_CONSTRUCTOR_MARKER
			)
			this.constructorRef = constructor
		}

		// The trailing null fills the marker parameter of the synthetic constructor.
		return constructor.newInstance(code, error, userMessage, httpResponseCode, mask, null)
	}

	override fun toJson(writer: JsonWriter, value: ApiError?) {
		if (value == null) {
			// Null must be handled by wrapping the adapter with nullSafe.
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("code")
		intAdapter.toJson(writer, value.code)
		writer.name("error")
		stringAdapter.toJson(writer, value.error)
		writer.name("user_message")
		stringAdapter.toJson(writer, value.userMessage)
		writer.name("httpResponseCode")
		intAdapter.toJson(writer, value.httpResponseCode)
		writer.endObject()
	}

	override fun toString(): String {
		return StringBuilder(30)
			.append("GeneratedJsonAdapter(").append("ApiError").append(')')
			.toString()
	}
}
