/*
 * Maps JSON objects to DocumentFileJson and back using Moshi, in the same way as the contact
 * adapter. fromJson tracks in a bitmask which of the three optional strings were read. It builds
 * the object directly when all three appeared and otherwise calls the default-argument constructor
 * by reflection. toJson writes the four properties in a fixed order.
 */
package com.mitanix.evmedex.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DocumentFileJsonJsonAdapter(
	moshi: Moshi
) : JsonAdapter<DocumentFileJson>() {
	/**
	 * Names keep the JSON spelling, so thumbnail_pattern is matched with its underscore; the order
	 * must match the when branches.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "url",
			"thumbnail_pattern")

	private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
			"id")

	/**
	 * Shared by uuid, url and thumbnail_pattern.
	 */
	private val uuidAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uuid")

	@Volatile
	private var constructorRef: Constructor<DocumentFileJson>? = null

	override fun toString(): String = buildString(38) {
		append("GeneratedJsonAdapter(").append("DocumentFileJson").append(')')
	}

	override fun fromJson(reader: JsonReader): DocumentFileJson {
		var id: Long? = null
		var uuid: String? = null
		var url: String? = null
		var thumbnailPattern: String? = null
		// Bits 1 to 3 track uuid, url and thumbnailPattern, and every bit is set at the start.
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> id = idAdapter.fromJson(reader) ?:
						throw Util.unexpectedNull("id", "id", reader)
				1 -> {
					uuid = uuidAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffd.toInt()
				}
				2 -> {
					url = uuidAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffb.toInt()
				}
				3 -> {
					thumbnailPattern = uuidAdapter.fromJson(reader)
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
		// 0xfffffff1 means bits 1 to 3 were all cleared. Reading only id leaves -1, so all three
		// strings receive their defaults through reflection.
		if (mask0 == 0xfffffff1.toInt()) {
			return DocumentFileJson(
				id = id ?: throw Util.missingProperty("id", "id", reader)
,
				uuid = uuid,
				url = url,
				thumbnail_pattern = thumbnailPattern
			)
		} else {
			// The extra Int and the null marker match the Kotlin default-argument constructor
			// signature, and the lookup result is kept in constructorRef.
			val localConstructor: Constructor<DocumentFileJson> = this.constructorRef ?:
					DocumentFileJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
					String::class.java, String::class.java, String::class.java,
					Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
					this.constructorRef = it }
			return localConstructor.newInstance(
				id ?: throw Util.missingProperty("id", "id", reader)
,
				uuid,
				url,
				thumbnailPattern,
				mask0,
				null
			)
		}
	}

	override fun toJson(writer: JsonWriter, value_: DocumentFileJson?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("id")
		idAdapter.toJson(writer, value_.id)
		writer.name("uuid")
		uuidAdapter.toJson(writer, value_.uuid)
		writer.name("url")
		uuidAdapter.toJson(writer, value_.url)
		writer.name("thumbnail_pattern")
		uuidAdapter.toJson(writer, value_.thumbnail_pattern)
		writer.endObject()
	}
}
