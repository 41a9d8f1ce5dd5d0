/*
 * Reads and writes PlaceJson objects for Moshi, one JSON object per place. The constructor looks
 * up each delegate adapter once, and fields of the same type share one: nameAdapter serves name
 * and icon, stringAdapter serves the seven optional text fields, and booleanAdapter serves the
 * three flags. fromJson walks the keys once and stores each value in a local nullable according to
 * its index in options. Unknown keys are ignored, and the four required fields are checked when
 * the result is built. toJson writes all seventeen keys in the same order as options.
 */
package com.mitanix.evmedex.data.json.entity

import com.mitanix.baseapp.data.json.entity.AddressJson
import com.mitanix.baseapp.data.json.entity.GpsJson
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PlaceJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlaceJson>() {
    /**
     * Each key's position is the index selectName returns, and it drives branches 0 to 16 in
     * fromJson. Adding or moving a key means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "content",
        "annotation",
        "phone",
        "email",
        "url",
        "address",
        "gps",
        "places_categories",
        "is_open",
        "icon",
        "distance",
        "enabled",
        "facebook",
        "retailer",
        "images",
    )

    private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
        "id")

    private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    /**
     * Shared by content, annotation, phone, email, url, distance and facebook, none of which is
     * null-checked.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "content")

    private val addressAdapter: JsonAdapter<AddressJson> = moshi.adapter(AddressJson::class.java,
        emptySet(), "address")

    private val gpsAdapter: JsonAdapter<GpsJson> = moshi.adapter(GpsJson::class.java, emptySet(),
        "gps")

    /**
     * The parameterized List type makes Moshi read each element with its adapter for
     * PlaceCategoryJson. A JSON null for the whole list is stored as a null list.
     */
    private val placesCategoriesAdapter: JsonAdapter<List<PlaceCategoryJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PlaceCategoryJson::class.java),
        emptySet(), "places_categories")

    /**
     * The boxed Boolean type lets is_open, enabled and retailer accept JSON null and keep it as
     * null. Any of them can also be left null by omitting its key.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "is_open")

    private val imagesAdapter: JsonAdapter<List<ImageJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java),
        emptySet(), "images")

    /**
     * For example, {"id":5,"name":"A","gps":{…},"icon":"i","extra":1} skips "extra" and returns a
     * PlaceJson whose twelve optional fields are all null.
     */
    override fun fromJson(reader: JsonReader): PlaceJson {
        var id: Long? = null
        var name: String? = null
        var content: String? = null
        var annotation: String? = null
        var phone: String? = null
        var email: String? = null
        var url: String? = null
        var address: AddressJson? = null
        var gps: GpsJson? = null
        var placesCategories: List<PlaceCategoryJson>? = null
        var isOpen: Boolean? = null
        var icon: String? = null
        var distance: String? = null
        var enabled: Boolean? = null
        var facebook: String? = null
        var retailer: Boolean? = null
        var images: List<ImageJson>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key that repeats overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> {
                    id = idAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    name = nameAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                2 -> {
                    content = stringAdapter.fromJson(reader)
                }
                3 -> {
                    annotation = stringAdapter.fromJson(reader)
                }
                4 -> {
                    phone = stringAdapter.fromJson(reader)
                }
                5 -> {
                    email = stringAdapter.fromJson(reader)
                }
                6 -> {
                    url = stringAdapter.fromJson(reader)
                }
                7 -> {
                    address = addressAdapter.fromJson(reader)
                }
                8 -> {
                    gps = gpsAdapter.fromJson(reader)
                    // gps is required, so a JSON null fails here, just as it does for id, name and
                    // icon.
                    if (gps == null) {
                        throw Util.unexpectedNull("gps", "gps", reader)
                    }
                }
                9 -> {
                    placesCategories = placesCategoriesAdapter.fromJson(reader)
                }
                10 -> {
                    isOpen = booleanAdapter.fromJson(reader)
                }
                11 -> {
                    // icon reuses nameAdapter because both fields are required Strings. The error
                    // names icon, so the failing field can be identified.
                    icon = nameAdapter.fromJson(reader)
                    if (icon == null) {
                        throw Util.unexpectedNull("icon", "icon", reader)
                    }
                }
                12 -> {
                    distance = stringAdapter.fromJson(reader)
                }
                13 -> {
                    enabled = booleanAdapter.fromJson(reader)
                }
                14 -> {
                    facebook = stringAdapter.fromJson(reader)
                }
                15 -> {
                    retailer = booleanAdapter.fromJson(reader)
                }
                16 -> {
                    images = imagesAdapter.fromJson(reader)
                }
                -1 -> {
                    // Both calls are needed: skipValue alone would leave the name unread and break
                    // the reader's position.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // All keys are consumed before any required field is checked, so an object's key order
        // does not matter.
        reader.endObject()
        // The required checks run in argument order, id, name, gps and then icon, so only the
        // first missing field is reported. For example, an object without gps or icon fails naming
        // gps.
        return PlaceJson(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            content = content,
            annotation = annotation,
            phone = phone,
            email = email,
            url = url,
            address = address,
            gps = gps ?: throw Util.missingProperty("gps", "gps", reader),
            places_categories = placesCategories,
            is_open = isOpen,
            icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
            distance = distance,
            enabled = enabled,
            facebook = facebook,
            retailer = retailer,
            images = images
        )
    }

    override fun toJson(writer: JsonWriter, value: PlaceJson?) {
        if (value == null) {
            // The parameter is nullable to satisfy the override, but a null PlaceJson is refused
            // rather than written.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is named even when its value is null, and each null is passed on to the
        // delegate adapter.
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("annotation")
        stringAdapter.toJson(writer, value.annotation)
        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("address")
        addressAdapter.toJson(writer, value.address)
        writer.name("gps")
        gpsAdapter.toJson(writer, value.gps)
        writer.name("places_categories")
        placesCategoriesAdapter.toJson(writer, value.places_categories)
        writer.name("is_open")
        booleanAdapter.toJson(writer, value.is_open)
        writer.name("icon")
        nameAdapter.toJson(writer, value.icon)
        writer.name("distance")
        stringAdapter.toJson(writer, value.distance)
        writer.name("enabled")
        booleanAdapter.toJson(writer, value.enabled)
        writer.name("facebook")
        stringAdapter.toJson(writer, value.facebook)
        writer.name("retailer")
        booleanAdapter.toJson(writer, value.retailer)
        writer.name("images")
        imagesAdapter.toJson(writer, value.images)
        writer.endObject()
    }

    /**
     * Returns a fixed label that names the target type, which makes the adapter easy to spot in
     * logs and debugger views.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter").append('(').append("PlaceJson").append(')') }
}
