/*
 * Converts between JSON objects and ContactJson with Moshi. fromJson reads names in any order and
 * records in a bitmask which optional properties appeared. When all of them appeared it uses the
 * plain constructor; otherwise it finds the Kotlin default-argument constructor by reflection.
 * toJson writes all seven properties in a fixed order. The child adapters and the cached
 * constructor are created once and reused on every call.
 */
package com.mitanix.evmedex.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ContactJsonJsonAdapter(
	moshi: Moshi
) : JsonAdapter<ContactJson>() {
	/**
	 * The index order here must match the when branches in fromJson, because selectName returns
	 * the position of the matched name, or -1.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
			"description", "profession", "phone", "email", "image")

	private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
			"id")

	/**
	 * One String adapter serves name, description, profession, phone and email.
	 */
	private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

	private val imageAdapter: JsonAdapter<ImageJson?> = moshi.adapter(ImageJson::class.java, emptySet(),
			"image")

	@Volatile
	private var constructorRef: Constructor<ContactJson>? = null

	override fun toString(): String = buildString(33) {
		append("GeneratedJsonAdapter(").append("ContactJson").append(')')
	}

	override fun fromJson(reader: JsonReader): ContactJson {
		var id: Long? = null
		var name: String? = null
		var description: String? = null
		var profession: String? = null
		var phone: String? = null
		var email: String? = null
		var image: ImageJson? = null
		// Starts with every bit set, and bit n stands for constructor parameter n. Each optional
		// property read clears its bit, so a bit still set means that parameter takes its default.
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// A present but null id fails here; an absent id fails later with missingProperty.
				0 -> id = idAdapter.fromJson(reader) ?:
						throw Util.unexpectedNull("id", "id", reader)
				1 -> {
					name = nameAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffd.toInt()
				}
				2 -> {
					description = nameAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffb.toInt()
				}
				3 -> {
					profession = nameAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffff7.toInt()
				}
				4 -> {
					phone = nameAdapter.fromJson(reader)
					mask0 = mask0 and 0xffffffef.toInt()
				}
				5 -> {
					email = nameAdapter.fromJson(reader)
					mask0 = mask0 and 0xffffffdf.toInt()
				}
				6 -> {
					image = imageAdapter.fromJson(reader)
					mask0 = mask0 and 0xffffffbf.toInt()
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// 0xffffff81 means bits 1 through 6 were all cleared, so every optional property appeared.
		// For example, reading only id and name gives 0xfffffffd, which takes the reflective path.
		if (mask0 == 0xffffff81.toInt()) {
			return ContactJson(
				id = id ?: throw Util.missingProperty("id", "id", reader)
,
				name = name,
				description = description,
				profession = profession,
				phone = phone,
				email = email,
				image = image
			)
		} else {
			// The lookup runs once and is then kept in constructorRef. The trailing Int receives
			// mask0 and the marker receives null.
			val localConstructor: Constructor<ContactJson> = this.constructorRef ?:
					ContactJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
					String::class.java, String::class.java, String::class.java, String::class.java,
					String::class.java, ImageJson::class.java, Int::class.javaPrimitiveType,
					Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
			return localConstructor.newInstance(
				id ?: throw Util.missingProperty("id", "id", reader)
,
				name,
				description,
				profession,
				phone,
				email,
				image,
				mask0,
				null
			)
		}
	}

	override fun toJson(writer: JsonWriter, value_: ContactJson?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("id")
		idAdapter.toJson(writer, value_.id)
		writer.name("name")
		nameAdapter.toJson(writer, value_.name)
		writer.name("description")
		nameAdapter.toJson(writer, value_.description)
		writer.name("profession")
		nameAdapter.toJson(writer, value_.profession)
		writer.name("phone")
		nameAdapter.toJson(writer, value_.phone)
		writer.name("email")
		nameAdapter.toJson(writer, value_.email)
		writer.name("image")
		imageAdapter.toJson(writer, value_.image)
		writer.endObject()
	}
}
