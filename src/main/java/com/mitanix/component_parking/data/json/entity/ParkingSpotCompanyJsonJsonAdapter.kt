/*
 * Reads and writes a ParkingSpotCompanyJson as a JSON object with sixteen snake_case keys, using
 * Moshi. fromJson matches each key by its index in options and decodes its value with one of the
 * per-type delegate adapters. It also records in a bit mask which optional properties appeared.
 * uuid is required, and every other property may be absent or null. When every optional key was
 * seen it calls the primary constructor; otherwise a reflectively found constructor that takes the
 * mask fills in the absent ones. toJson writes all sixteen keys in the same order through the same
 * delegates.
 */
package com.mitanix.component_parking.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ParkingSpotCompanyJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ParkingSpotCompanyJson>() {
    /**
     * The position of each name here is the index selectName returns, and fromJson's when branches
     * and mask bits depend on it: the key at index n clears bit 1 shl n, so inserting or
     * reordering a name shifts every later branch and bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uuid", "cms_created",
            "cms_updated", "email", "facebook", "guaranteed_spots", "linkedin", "logo",
            "name", "office_manager_email", "password_policy", "phone", "position",
            "show_in_neighbours", "spots_count", "url")

    /**
     * Typed non-null, so a JSON null for uuid comes back as null and is rejected in fromJson
     * rather than stored.
     */
    private val uuidAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "uuid")

    /**
     * Shared by every nullable String property: cms_created, cms_updated, email, facebook,
     * linkedin, name, phone and url.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "cms_created")

    /**
     * Boxed Int type, shared by guaranteed_spots and position so that either can hold null.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "guaranteed_spots")

    private val imageJsonAdapter: JsonAdapter<ImageJson?> = moshi.adapter(ImageJson::class.java,
            emptySet(), "logo")

    /**
     * Used for office_manager_email and password_policy, which are kept as untyped values of
     * whatever shape the JSON holds.
     */
    private val objectAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java,
            emptySet(), "office_manager_email")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "show_in_neighbours")

    private val parkingSpotsJsonAdapter: JsonAdapter<ParkingSpotsJson?> =
            moshi.adapter(ParkingSpotsJson::class.java, emptySet(), "spots_count")

    @Volatile
    private var constructorRef: Constructor<ParkingSpotCompanyJson>? = null

    /**
     * Capacity 44 is the exact length of the result: 21 characters for the prefix, 22 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ParkingSpotCompanyJson").append(')')
    }

    override fun fromJson(reader: JsonReader): ParkingSpotCompanyJson {
        // All locals start null, so a key that never appears leaves its value null and its mask
        // bit set.
        var uuid: String? = null
        var cms_created: String? = null
        var cms_updated: String? = null
        var email: String? = null
        var facebook: String? = null
        var guaranteed_spots: Int? = null
        var linkedin: String? = null
        var logo: ImageJson? = null
        var name: String? = null
        var office_manager_email: Any? = null
        var password_policy: Any? = null
        var phone: String? = null
        var position: Int? = null
        var show_in_neighbours: Boolean? = null
        var spots_count: ParkingSpotsJson? = null
        var url: String? = null
        // -1 sets all 32 bits; each optional key that is read clears its own bit even when its
        // value is JSON null, so a present null is passed on as null while an absent key keeps its
        // bit and later gets the constructor's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // uuid has no mask bit to clear: bit 0 stays set because absence is handled
                    // separately by missingProperty below, while an explicit null fails here with
                    // unexpectedNull.
                    uuid = uuidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid",
                            "uuid", reader)
                }
                1 -> {
                    cms_created = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    cms_updated = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    email = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    facebook = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    guaranteed_spots = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    linkedin = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    logo = imageJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    office_manager_email = objectAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    password_policy = objectAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000400.inv()
                }
                11 -> {
                    phone = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000800.inv()
                }
                12 -> {
                    position = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00001000.inv()
                }
                13 -> {
                    show_in_neighbours = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00002000.inv()
                }
                14 -> {
                    spots_count = parkingSpotsJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00004000.inv()
                }
                15 -> {
                    url = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00008000.inv()
                }
            }
        }
        reader.endObject()
        // 0x0000fffe.inv() is 0xffff0001: bit 0 and the high bits still set, bits 1 to 15 all
        // cleared, meaning every optional key was seen. A body with only uuid and name gives
        // 0xfffffeff, which fails this test and takes the constructor path.
        if (mask0 == 0x0000fffe.inv()) {
            return ParkingSpotCompanyJson(uuid ?: throw Util.missingProperty("uuid", "uuid",
                    reader), cms_created, cms_updated, email, facebook, guaranteed_spots, linkedin,
                    logo, name, office_manager_email, password_policy, phone, position,
                    show_in_neighbours, spots_count, url)
        } else {
            // The parameter list mirrors the sixteen properties, followed by an Int mask and the
            // marker type that Kotlin adds to a constructor with default arguments.
            val localConstructor: Constructor<ParkingSpotCompanyJson> =
                    this.constructorRef ?: ParkingSpotCompanyJson::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaObjectType, String::class.java,
                    ImageJson::class.java, String::class.java, Any::class.java, Any::class.java,
                    String::class.java, Int::class.javaObjectType, Boolean::class.javaObjectType,
                    ParkingSpotsJson::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The mask tells the constructor which parameters to replace with their defaults, and
            // the trailing null fills the marker parameter; the uuid check runs first, so a
            // missing uuid throws before the constructor is reached.
            return localConstructor.newInstance(uuid ?: throw Util.missingProperty("uuid", "uuid",
                    reader), cms_created, cms_updated, email, facebook, guaranteed_spots, linkedin,
                    logo, name, office_manager_email, password_policy, phone, position,
                    show_in_neighbours, spots_count, url, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ParkingSpotCompanyJson?) {
        // A null top-level value is refused; wrapping this adapter with nullSafe() lets null be
        // written as JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All sixteen names are written in options order, including those of null properties,
        // whose output then depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("uuid")
        uuidAdapter.toJson(writer, value_.uuid)
        writer.name("cms_created")
        stringAdapter.toJson(writer, value_.cms_created)
        writer.name("cms_updated")
        stringAdapter.toJson(writer, value_.cms_updated)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("facebook")
        stringAdapter.toJson(writer, value_.facebook)
        writer.name("guaranteed_spots")
        integerAdapter.toJson(writer, value_.guaranteed_spots)
        writer.name("linkedin")
        stringAdapter.toJson(writer, value_.linkedin)
        writer.name("logo")
        imageJsonAdapter.toJson(writer, value_.logo)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("office_manager_email")
        objectAdapter.toJson(writer, value_.office_manager_email)
        writer.name("password_policy")
        objectAdapter.toJson(writer, value_.password_policy)
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("position")
        integerAdapter.toJson(writer, value_.position)
        writer.name("show_in_neighbours")
        booleanAdapter.toJson(writer, value_.show_in_neighbours)
        writer.name("spots_count")
        parkingSpotsJsonAdapter.toJson(writer, value_.spots_count)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
