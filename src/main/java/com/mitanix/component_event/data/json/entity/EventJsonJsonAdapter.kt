/*
 * Reads and writes EventJson with Moshi, using reflection only as a fallback. fromJson walks the
 * object's keys through a fixed name table and hands each value to a per-type adapter built once
 * in the constructor. A bitmask records which of the three defaulted properties were seen. If all
 * three were present, it calls the primary constructor directly. Otherwise it invokes Kotlin's
 * synthetic default-argument constructor, cached in constructorRef. toJson writes every property
 * in one fixed order.
 */
package com.mitanix.component_event.data.json.entity

import com.mitanix.baseapp.data.json.entity.AddressJson
import com.mitanix.baseapp.data.json.entity.GpsJson
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EventJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EventJson>() {
    /**
     * Positions here are the indices that selectName returns, and the when branches in fromJson
     * depend on them, so any reordering or insertion must be mirrored there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description",
        "date_from", "date_to", "date_humanized", "phone", "email", "url", "place_name", "address",
        "gps", "images", "author", "source")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(),
        "id")

    /**
     * One adapter serves all ten string properties, since they share the nullable String type.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    private val addressJsonAdapter: JsonAdapter<AddressJson?> = moshi.adapter(AddressJson::class.java,
        emptySet(), "address")

    private val gpsJsonAdapter: JsonAdapter<GpsJson?> = moshi.adapter(GpsJson::class.java, emptySet(), "gps")

    /**
     * Built from a parameterized List<ImageJson> type so that each element is read with the
     * ImageJson adapter.
     */
    private val imageListAdapter: JsonAdapter<List<ImageJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java), emptySet(), "images")

    private val authorJsonAdapter: JsonAdapter<AuthorJson?> = moshi.adapter(AuthorJson::class.java, emptySet(),
        "author")

    /**
     * Caches the reflective constructor lookup. It is volatile so a value stored by one thread is
     * seen by others, and concurrent first calls at worst repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<EventJson>? = null

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): EventJson {
        var id: Long? = null
        var name: String? = null
        var description: String? = null
        var dateFrom: String? = null
        var dateTo: String? = null
        var dateHumanized: String? = null
        var phone: String? = null
        var email: String? = null
        var url: String? = null
        var placeName: String? = null
        var address: AddressJson? = null
        var gps: GpsJson? = null
        var images: List<ImageJson>? = null
        var author: AuthorJson? = null
        var source: String? = null
        // All bits set means every defaulted parameter is still missing. Bits 12, 13 and 14 match
        // the parameter positions of images, author and source, and each is cleared as its key is
        // read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // input do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A null id is rejected here at once, whereas an absent id is only detected
                    // after the object ends.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                1 -> name = stringAdapter.fromJson(reader)
                2 -> description = stringAdapter.fromJson(reader)
                3 -> dateFrom = stringAdapter.fromJson(reader)
                4 -> dateTo = stringAdapter.fromJson(reader)
                5 -> dateHumanized = stringAdapter.fromJson(reader)
                6 -> phone = stringAdapter.fromJson(reader)
                7 -> email = stringAdapter.fromJson(reader)
                8 -> url = stringAdapter.fromJson(reader)
                9 -> placeName = stringAdapter.fromJson(reader)
                10 -> address = addressJsonAdapter.fromJson(reader)
                11 -> gps = gpsJsonAdapter.fromJson(reader)
                12 -> {
                    // The bit is cleared even when the value is JSON null, which then passes null
                    // explicitly instead of the default; for these properties both give null.
                    images = imageListAdapter.fromJson(reader)
                    // Optional field
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    author = authorJsonAdapter.fromJson(reader)
                    // Optional field
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    source = stringAdapter.fromJson(reader)
                    // Optional field
                    mask0 = mask0 and 0x4000.inv()
                }
            }
        }
        reader.endObject()
        if (mask0 == -28673) { // 0xFFFF8FFF: images, author and source were all read, no defaults needed
            return EventJson(
                id ?: throw Util.missingProperty("id", "id", reader),
                name,
                description,
                dateFrom,
                dateTo,
                dateHumanized,
                phone,
                email,
                url,
                placeName,
                address,
                gps,
                images,
                author,
                source
            )
        }
        else {// Reflection fallback for default values
            // Example: input with only id and images leaves mask0 as 0xFFFFEFFF, so this path runs
            // and author and source take their defaults. The extra int and marker parameters
            // select the synthetic constructor Kotlin generates for default arguments.
            val constructor = constructorRef
                ?: EventJson::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    AddressJson::class.java,
                    GpsJson::class.java,
                    List::class.java,
                    AuthorJson::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // Fifteen property slots come first, then the mask and a null marker argument,
            // matching the seventeen parameters looked up above. Set mask bits for parameters that
            // have no default are ignored.
            val result = arrayOfNulls<Any>(17)
            // The id check must happen before newInstance, because null cannot be unboxed into the
            // primitive long parameter.
            result[0] = id ?: throw Util.missingProperty("id", "id", reader)
            result[1] = name
            result[2] = description
            result[3] = dateFrom
            result[4] = dateTo
            result[5] = dateHumanized
            result[6] = phone
            result[7] = email
            result[8] = url
            result[9] = placeName
            result[10] = address
            result[11] = gps
            result[12] = images
            result[13] = author
            result[14] = source
            result[15] = mask0
            result[16] = null
            return constructor.newInstance(*result)
        }
    }

    override fun toJson(writer: JsonWriter, value: EventJson?) {
        // Only non-null values are accepted; callers that need null output wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every property is emitted, including nulls; whether null values actually appear in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("date_from")
        stringAdapter.toJson(writer, value.date_from)
        writer.name("date_to")
        stringAdapter.toJson(writer, value.date_to)
        writer.name("date_humanized")
        stringAdapter.toJson(writer, value.date_humanized)
        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("place_name")
        stringAdapter.toJson(writer, value.place_name)
        writer.name("address")
        addressJsonAdapter.toJson(writer, value.address)
        writer.name("gps")
        gpsJsonAdapter.toJson(writer, value.gps)
        writer.name("images")
        imageListAdapter.toJson(writer, value.images)
        writer.name("author")
        authorJsonAdapter.toJson(writer, value.author)
        writer.name("source")
        stringAdapter.toJson(writer, value.source)
        writer.endObject()
    }

    /**
     * Capacity 31 is exactly the length of the resulting text, "GeneratedJsonAdapter(EventJson)".
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("EventJson").append(')')
    }
}
