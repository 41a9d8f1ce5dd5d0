/*
 * Converts between JSON objects and InvitationJson with Moshi, and tracks which of the eleven keys
 * were present so that absent ones get the data class defaults. fromJson matches keys in any order
 * against the options table and hands each value to one of four type adapters. Each value read
 * clears a bit in a presence mask. The mask then picks either the plain constructor or a defaults
 * constructor found by reflection and cached in constructorRef. toJson writes all eleven keys in a
 * fixed order.
 */
package com.mitanix.component_invite.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InvitationJsonJsonAdapter(moshi: Moshi) : JsonAdapter<InvitationJson>() {
    /**
     * Key order here fixes the index that selectName returns, and both the when branches and the
     * mask bits in fromJson depend on it, so reordering one without the others sends values to the
     * wrong fields.
     */
    private val options: JsonReader.Options = run {
        JsonReader.Options.of(
            "id", "name", "title", "title_generated", "description",
            "additional_info_invite", "date_from", "date_to", "guests", "reception_id",
            "parking_allowed"
        )
    }
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "id")
    /**
     * One String adapter is shared by all eight String fields in both directions.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "name")
    private val listOfGuestJsonAdapter: JsonAdapter<List<GuestJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GuestJson::class.java),
            emptySet(), "guests")
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "parking_allowed")

    @Volatile
    private var constructorRef: Constructor<InvitationJson>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(InvitationJson)"
    }

    override fun fromJson(reader: JsonReader): InvitationJson {

        //region declaration fields and initialization
        var id: Long? = null
        var name: String? = null
        var title: String? = null
        var title_generated: String? = null
        var description: String? = null
        var additional_info_invite: String? = null
        var date_from: String? = null
        var date_to: String? = null
        var guests: List<GuestJson>? = null
        var reception_id: String? = null
        var parking_allowed: Boolean? = null
        reader.beginObject()
        // The presence mask starts with all bits set, and reading key i clears bit i, so id is bit
        // 0 and parking_allowed is bit 10. A key given explicitly as null still clears its bit, so
        // that field stays null instead of taking its default.
        var mask = -1
        //endregion

        //region mapping object fields
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    title = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    title_generated = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    description = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    additional_info_invite = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    date_from = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    date_to = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    guests = listOfGuestJsonAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    reception_id = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    parking_allowed = booleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                -1 -> {
                    // Keys not in options are dropped together with their values instead of
                    // failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        //endregion
        reader.endObject()
        // Clearing all eleven low bits leaves 0xFFFFF800, which is -0x800, so every key was
        // present and the plain constructor is enough. Example: JSON with only id and name clears
        // bits 0 and 1 and gives -4, so the defaults path runs and the other nine fields get their
        // declared defaults, with parking_allowed set to false.
        if (mask == -0x800) {
            return InvitationJson(
                id,
                name,
                title,
                title_generated,
                description,
                additional_info_invite,
                date_from,
                date_to,
                guests,
                reception_id,
                parking_allowed
            )
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The eleven field types in order, then an int mask and a
                // DefaultConstructorMarker. MutableList::class.java stands for java.util.List, and
                // any mismatch makes the lookup throw NoSuchMethodException.
                localConstructor = InvitationJson::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java,
                    String::class.java, MutableList::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Integer::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructor
            }
            // Each parameter whose mask bit is still set receives its declared default instead of
            // the null passed for it, and the marker argument is null.
            return localConstructor!!.newInstance(
                id,
                name,
                title,
                title_generated,
                description,
                additional_info_invite,
                date_from,
                date_to,
                guests,
                reception_id,
                parking_allowed,
                mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: InvitationJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key name is written on each call in options order, whatever fields are null, and
        // the writer's null handling decides how null values appear.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("title_generated")
        stringAdapter.toJson(writer, value_.title_generated)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("additional_info_invite")
        stringAdapter.toJson(writer, value_.additional_info_invite)
        writer.name("date_from")
        stringAdapter.toJson(writer, value_.date_from)
        writer.name("date_to")
        stringAdapter.toJson(writer, value_.date_to)
        writer.name("guests")
        listOfGuestJsonAdapter.toJson(writer, value_.guests)
        writer.name("reception_id")
        stringAdapter.toJson(writer, value_.reception_id)
        writer.name("parking_allowed")
        booleanAdapter.toJson(writer, value_.parking_allowed)
        writer.endObject()
    }
}
