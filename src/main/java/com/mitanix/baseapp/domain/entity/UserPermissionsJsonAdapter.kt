/*
 * Reads and writes the JSON form of UserPermissions, a set of thirteen boolean flags, for Moshi.
 * fromJson matches each key against options, reads known keys through booleanAdapter and records
 * which parameters were seen in a bitmask. When every flag was seen, it calls the plain
 * constructor. Otherwise it goes through a reflective default-argument constructor, cached in
 * constructorRef, so absent flags take the class's declared defaults. toJson always writes all
 * thirteen keys in the same order as options.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class UserPermissionsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserPermissions>() {
    /**
     * The index of each name here is the number matched in fromJson's when branches and the bit it
     * clears, so reordering or inserting a name means renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("forumAccess", "inviteVisitorsAccess",
        "parkingVisitorsAccess", "reportAccess", "reservationsAccess", "virtualCardAccess", "hidVirtualCardAccess",
        "saltoVirtualCardAccess", "biostarCardVirtualAccess", "appGuestbookTrusted", "appCardVirtualShow",
        "appElevatorsEnable", "appParkingAccessEnable")

    /**
     * One primitive Boolean adapter serves every property; the trailing name is only the property
     * label Moshi attaches to this lookup.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
        "forumAccess")

    @Volatile
    private var constructorRef: Constructor<UserPermissions>? = null

    /**
     * 37 is the exact length of "GeneratedJsonAdapter(UserPermissions)": 21 + 15 + 1 characters.
     */
    override fun toString() = buildString(37) {
        append("GeneratedJsonAdapter(").append("UserPermissions").append(')')
    }

    override fun fromJson(reader: JsonReader): UserPermissions {
        // The false start values are only placeholders; when a key is absent its bit stays set and
        // the default constructor ignores the passed value.
        var forumAccess: Boolean? = false
        var inviteVisitorsAccess: Boolean? = false
        var parkingVisitorsAccess: Boolean? = false
        var reportAccess: Boolean? = false
        var reservationsAccess: Boolean? = false
        var virtualCardAccess: Boolean? = false
        var hidVirtualCardAccess: Boolean? = false
        var saltoVirtualCardAccess: Boolean? = false
        var biostarCardVirtualAccess: Boolean? = false
        var appGuestbookTrusted: Boolean? = false
        var appCardVirtualShow: Boolean? = false
        var appElevatorsEnable: Boolean? = false
        var appParkingAccessEnable: Boolean? = false
        // Each cleared bit marks a parameter read from the JSON; the others take the constructor defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name not in the list.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their whole value, including nested
                    // objects or arrays, so extra server fields do not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A literal JSON null for a flag throws rather than falling back to a default,
                    // so only an absent key gets the default.
                    forumAccess = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forumAccess",
                        "forumAccess", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    inviteVisitorsAccess = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "inviteVisitorsAccess", "inviteVisitorsAccess", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    parkingVisitorsAccess = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "parkingVisitorsAccess", "parkingVisitorsAccess", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    reportAccess = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reportAccess",
                        "reportAccess", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    reservationsAccess = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "reservationsAccess", "reservationsAccess", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    virtualCardAccess = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "virtualCardAccess", "virtualCardAccess", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    hidVirtualCardAccess = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "hidVirtualCardAccess", "hidVirtualCardAccess", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    saltoVirtualCardAccess = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "saltoVirtualCardAccess", "saltoVirtualCardAccess", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    biostarCardVirtualAccess = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "biostarCardVirtualAccess", "biostarCardVirtualAccess", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    appGuestbookTrusted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "appGuestbookTrusted", "appGuestbookTrusted", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    appCardVirtualShow = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "appCardVirtualShow", "appCardVirtualShow", reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    appElevatorsEnable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "appElevatorsEnable", "appElevatorsEnable", reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    appParkingAccessEnable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "appParkingAccessEnable", "appParkingAccessEnable", reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // All thirteen parameters were present
        if (mask0 == -8192) {
            // -8192 is 0xFFFFE000, which is -1 with bits 0x1 through 0x1000 cleared, so every
            // variable was assigned and none of these casts can fail.
            return UserPermissions(
                forumAccess = forumAccess as Boolean,
                inviteVisitorsAccess = inviteVisitorsAccess as Boolean,
                parkingVisitorsAccess = parkingVisitorsAccess as Boolean,
                reportAccess = reportAccess as Boolean,
                reservationsAccess = reservationsAccess as Boolean,
                virtualCardAccess = virtualCardAccess as Boolean,
                hidVirtualCardAccess = hidVirtualCardAccess as Boolean,
                saltoVirtualCardAccess = saltoVirtualCardAccess as Boolean,
                biostarCardVirtualAccess = biostarCardVirtualAccess as Boolean,
                appGuestbookTrusted = appGuestbookTrusted as Boolean,
                appCardVirtualShow = appCardVirtualShow as Boolean,
                appElevatorsEnable = appElevatorsEnable as Boolean,
                appParkingAccessEnable = appParkingAccessEnable as Boolean
            )
        }
        // The synthetic constructor takes the thirteen booleans, then an int mask, then a
        // DefaultConstructorMarker. Two threads that race here may each look it up, and either
        // result works.
        val localConstructor: Constructor<UserPermissions> = this.constructorRef
            ?: UserPermissions::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Worked example: JSON containing only forumAccess leaves mask0 = -1 and 0x1.inv() = -2.
        // Bit 0 is clear, so forumAccess uses the parsed value, while bits 1 to 12 stay set and
        // the other twelve use their declared defaults. The marker slot is passed as null.
        return localConstructor.newInstance(
            forumAccess,
            inviteVisitorsAccess,
            parkingVisitorsAccess,
            reportAccess,
            reservationsAccess,
            virtualCardAccess,
            hidVirtualCardAccess,
            saltoVirtualCardAccess,
            biostarCardVirtualAccess,
            appGuestbookTrusted,
            appCardVirtualShow,
            appElevatorsEnable,
            appParkingAccessEnable,
            mask0,
            /* DefaultConstructorMarker */ null
        )
    }

    /**
     * A null value throws NullPointerException instead of writing JSON null; callers that need
     * nulls wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: UserPermissions?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("forumAccess")
        booleanAdapter.toJson(writer, value.forumAccess)
        writer.name("inviteVisitorsAccess")
        booleanAdapter.toJson(writer, value.inviteVisitorsAccess)
        writer.name("parkingVisitorsAccess")
        booleanAdapter.toJson(writer, value.parkingVisitorsAccess)
        writer.name("reportAccess")
        booleanAdapter.toJson(writer, value.reportAccess)
        writer.name("reservationsAccess")
        booleanAdapter.toJson(writer, value.reservationsAccess)
        writer.name("virtualCardAccess")
        booleanAdapter.toJson(writer, value.virtualCardAccess)
        writer.name("hidVirtualCardAccess")
        booleanAdapter.toJson(writer, value.hidVirtualCardAccess)
        writer.name("saltoVirtualCardAccess")
        booleanAdapter.toJson(writer, value.saltoVirtualCardAccess)
        writer.name("biostarCardVirtualAccess")
        booleanAdapter.toJson(writer, value.biostarCardVirtualAccess)
        writer.name("appGuestbookTrusted")
        booleanAdapter.toJson(writer, value.appGuestbookTrusted)
        writer.name("appCardVirtualShow")
        booleanAdapter.toJson(writer, value.appCardVirtualShow)
        writer.name("appElevatorsEnable")
        booleanAdapter.toJson(writer, value.appElevatorsEnable)
        writer.name("appParkingAccessEnable")
        booleanAdapter.toJson(writer, value.appParkingAccessEnable)
        writer.endObject()
    }
}
