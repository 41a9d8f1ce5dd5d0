/*
 * Converts between JSON objects and UserJson values with the Moshi library. fromJson matches each
 * name against the options table and reads the value with the per-type adapter held in a field. It
 * also records in a bit mask which optional properties appeared. toJson writes every property back
 * in the same fixed order. The mask decides whether the object is built with the plain constructor
 * or with the Kotlin default-arguments constructor, which is found by reflection once and kept in
 * constructorRef; only id must be present and non-null.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserJson>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson and this list must stay in the same order; for example, "floor_id" at index 9
     * selects branch 9.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "email",
        "secondary_email", "prefix", "name", "surname", "suffix", "phone", "floor_id", "address",
        "gender", "image", "company", "location", "building", "profession", "language_spoken",
        "is_incomplete_profile", "permissions", "status", "agreements")

    /**
     * The third argument is the property name Moshi uses in its error messages. Because this
     * adapter is for the primitive Long, id is the one property that may not be null.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "uuid")

    /**
     * Long::class.javaObjectType asks for boxed Long, so a JSON null reads as null instead of
     * failing as it would with the primitive adapter.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "floor_id")

    private val nullableAddressJsonAdapter: JsonAdapter<AddressJson?> =
        moshi.adapter(AddressJson::class.java, emptySet(), "address")

    private val nullableImageJsonAdapter: JsonAdapter<ImageJson?> =
        moshi.adapter(ImageJson::class.java, emptySet(), "image")

    private val nullableCompanyJsonAdapter: JsonAdapter<CompanyJson?> =
        moshi.adapter(CompanyJson::class.java, emptySet(), "company")

    /**
     * Serves both the location and building properties, since both are LocationJson.
     */
    private val nullableLocationJsonAdapter: JsonAdapter<LocationJson?> =
        moshi.adapter(LocationJson::class.java, emptySet(), "location")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "is_incomplete_profile")

    private val nullableUserPermissionsJsonAdapter: JsonAdapter<UserPermissionsJson?> =
        moshi.adapter(UserPermissionsJson::class.java, emptySet(), "permissions")

    private val nullableListOfUserAgreementJsonAdapter:
            JsonAdapter<List<UserAgreementJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            UserAgreementJson::class.java), emptySet(), "agreements")

    /**
     * Holds the default-arguments constructor after the first lookup. Volatile makes a value
     * stored by one thread visible to others; two threads may both look it up, and either stored
     * result is reused afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<UserJson>? = null

    /**
     * Gives the text GeneratedJsonAdapter(UserJson), which fits within the 30-character starting
     * capacity.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("UserJson").append(')')
    }

    /**
     * Every local starts as null so a missing property can be told apart only through mask0. mask0
     * starts as -1, with all bits set, and bit i is cleared when the property at options index i
     * is read, even if its value is JSON null. id at index 0 never clears a bit; its presence is
     * checked through its own null instead.
     */
    override fun fromJson(reader: JsonReader): UserJson {
        var id: Long? = null
        var uuid: String? = null
        var email: String? = null
        var secondaryEmail: String? = null
        var prefix: String? = null
        var name: String? = null
        var surname: String? = null
        var suffix: String? = null
        var phone: String? = null
        var floorId: Long? = null
        var address: AddressJson? = null
        var gender: String? = null
        var image: ImageJson? = null
        var company: CompanyJson? = null
        var location: LocationJson? = null
        var building: LocationJson? = null
        var profession: String? = null
        var languageSpoken: String? = null
        var isIncompleteProfile: Boolean? = null
        var permissions: UserPermissionsJson? = null
        var status: String? = null
        var agreements: List<UserAgreementJson>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id fails at once with unexpectedNull, while an absent id fails
                // later with missingProperty when the object is built.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    // Clears bit 1, the uuid bit; each branch below clears the bit equal to its
                    // own index, up to bit 21 for agreements.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    secondaryEmail = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    prefix = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    surname = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    suffix = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    floorId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    address = nullableAddressJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    gender = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    image = nullableImageJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    company = nullableCompanyJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    location = nullableLocationJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    building = nullableLocationJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    profession = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    languageSpoken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    isIncompleteProfile = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    permissions = nullableUserPermissionsJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    agreements = nullableListOfUserAgreementJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name is skipped first because selectName leaves an unmatched name
                    // unread; the value, including any nested object or array, is then skipped
                    // whole.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace; an object that does not close here makes the reader throw.
        reader.endObject()
        // 0xffc00001 has bits 1 to 21 cleared and all others set, which happens only when all 21
        // optional properties were present. In that case every value is known and the plain
        // constructor can be called without any defaults.
        if (mask0 == 0xffc00001.toInt()) {
            return UserJson(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                uuid = uuid,
                email = email,
                secondary_email = secondaryEmail,
                prefix = prefix,
                name = name,
                surname = surname,
                suffix = suffix,
                phone = phone,
                floor_id = floorId,
                address = address,
                gender = gender,
                image = image,
                company = company,
                location = location,
                building = building,
                profession = profession,
                language_spoken = languageSpoken,
                is_incomplete_profile = isIncompleteProfile,
                permissions = permissions,
                status = status,
                agreements = agreements
            )
        } else {
            // When any optional property is missing, the Kotlin constructor that takes an extra
            // Int mask and a marker argument is used. A set bit makes that parameter take its
            // declared default instead of the passed null. For example, JSON holding only id and
            // email leaves mask0 as 0xfffffffb, so only email is taken from the JSON and every
            // other optional property gets its default.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<UserJson> =
                this.constructorRef ?: UserJson::class.java.getDeclaredConstructor(
                    Long::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Long::class.javaObjectType, AddressJson::class.java, String::class.java,
                    ImageJson::class.java, CompanyJson::class.java, LocationJson::class.java,
                    LocationJson::class.java, String::class.java, String::class.java,
                    Boolean::class.javaObjectType, UserPermissionsJson::class.java,
                    String::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Caches the reflected constructor so later calls skip getDeclaredConstructor.
                    this.constructorRef = it
                }
            // mask0 is passed unchanged, with its high bits and bit 0 still set, while id is
            // always a real value. A property given as explicit JSON null has its bit cleared, so
            // null is stored rather than the default. The trailing null fills the marker
            // parameter.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                uuid,
                email,
                secondaryEmail,
                prefix,
                name,
                surname,
                suffix,
                phone,
                floorId,
                address,
                gender,
                image,
                company,
                location,
                building,
                profession,
                languageSpoken,
                isIncompleteProfile,
                permissions,
                status,
                agreements,
                mask0,
                null
            )
        }
    }

    /**
     * Writes all 22 names in the same order as options, using the same adapters fromJson reads
     * with, so a value written here reads back through fromJson.
     */
    override fun toJson(writer: JsonWriter, value: UserJson?) {
        if (value == null) {
            // A null value fails here; null users can be handled by wrapping this adapter with
            // nullSafe(), as the message says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties go through the nullable adapters as JSON null. If the writer is set not
        // to serialize nulls, Moshi drops both the name and the value.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("secondary_email")
        nullableStringAdapter.toJson(writer, value.secondary_email)
        writer.name("prefix")
        nullableStringAdapter.toJson(writer, value.prefix)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("surname")
        nullableStringAdapter.toJson(writer, value.surname)
        writer.name("suffix")
        nullableStringAdapter.toJson(writer, value.suffix)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value.phone)
        writer.name("floor_id")
        nullableLongAdapter.toJson(writer, value.floor_id)
        writer.name("address")
        nullableAddressJsonAdapter.toJson(writer, value.address)
        writer.name("gender")
        nullableStringAdapter.toJson(writer, value.gender)
        writer.name("image")
        nullableImageJsonAdapter.toJson(writer, value.image)
        writer.name("company")
        nullableCompanyJsonAdapter.toJson(writer, value.company)
        writer.name("location")
        nullableLocationJsonAdapter.toJson(writer, value.location)
        writer.name("building")
        nullableLocationJsonAdapter.toJson(writer, value.building)
        writer.name("profession")
        nullableStringAdapter.toJson(writer, value.profession)
        writer.name("language_spoken")
        nullableStringAdapter.toJson(writer, value.language_spoken)
        writer.name("is_incomplete_profile")
        nullableBooleanAdapter.toJson(writer, value.is_incomplete_profile)
        writer.name("permissions")
        nullableUserPermissionsJsonAdapter.toJson(writer, value.permissions)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("agreements")
        nullableListOfUserAgreementJsonAdapter.toJson(writer, value.agreements)
        // Closes the object opened by beginObject; the writer needs the two calls to be paired.
        writer.endObject()
    }
}
