/*
 * Converts UserPermissionsJson to and from a JSON object whose keys are dotted permission names
 * and whose values are optional booleans. The options table fixes the order of those keys, and the
 * indexes in fromJson's when must follow that order. fromJson reads each known key through one
 * shared Boolean adapter, skips any other key, and builds the data class. toJson writes the same
 * sixteen keys in the same order, so renaming a key means changing the options table, the matching
 * writer.name call and the @Json annotation on the data class.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserPermissionsJsonJsonAdapter(moshi: Moshi) : JsonAdapter<UserPermissionsJson>() {
    /**
     * selectName returns a name's position in this list, or -1 if the name is not in it. Inserting
     * a name in the middle shifts every later index and sends values to the wrong properties
     * unless the when branches are renumbered.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("app.community.access",
        "app.visitors.invite", "app.visitors.parking", "app.reports.fill", "reservations",
        "facility_report", "forum", "app.access", "app.card.virtual", "app.card.virtual.hid",
        "app.card.virtual.salto", "app.card.virtual.biostar", "app.guestbook.trusted", "app.card.virtual.show", "app.elevators.enable",
        "app.parking.access")
  
    /**
     * All sixteen properties are Boolean?, so one adapter serves them all; javaObjectType asks for
     * the boxed Boolean so JSON null can be read and written.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "appCommunityAccess")
  
    /**
     * Every local starts as null, so a key missing from the input leaves that property null, and a
     * key that appears twice keeps its last value. For example, {"forum":true,"extra":1} gives
     * oldAppCommunityAccess = true, skips "extra" and leaves the other fifteen properties null.
     */
    override fun fromJson(reader: JsonReader): UserPermissionsJson {
        var appCommunityAccess: Boolean? = null
        var appVisitorsInvite: Boolean? = null
        var appVisitorsParking: Boolean? = null
        var appReportsFill: Boolean? = null
        var reservations: Boolean? = null
        var oldAppReportsFill: Boolean? = null
        var oldAppCommunityAccess: Boolean? = null
        var appAccess: Boolean? = null
        var appCardVirtualAccess: Boolean? = null
        var appHidCardVirtualAccess: Boolean? = null
        var appSaltoCardVirtualAccess: Boolean? = null
        var appBiostarCardVirtualAccess: Boolean? = null
        var appGuestbookTrusted: Boolean? = null
        var appCardVirtualShow: Boolean? = null
        var appElevatorsEnable:Boolean? = null
        var appParkingAccessEnable:Boolean? = null
    
        reader.beginObject()
        while (reader.hasNext()) {
            // The index picks which local receives the value that follows the name.
            when (reader.selectName(options)) {
                0 -> appCommunityAccess = booleanAdapter.fromJson(reader)
                1 -> appVisitorsInvite = booleanAdapter.fromJson(reader)
                2 -> appVisitorsParking = booleanAdapter.fromJson(reader)
                3 -> appReportsFill = booleanAdapter.fromJson(reader)
                4 -> reservations = booleanAdapter.fromJson(reader)
                5 -> oldAppReportsFill = booleanAdapter.fromJson(reader)
                6 -> oldAppCommunityAccess = booleanAdapter.fromJson(reader)
                7 -> appAccess = booleanAdapter.fromJson(reader)
                8 -> appCardVirtualAccess = booleanAdapter.fromJson(reader)
                9 -> appHidCardVirtualAccess = booleanAdapter.fromJson(reader)
                10 -> appSaltoCardVirtualAccess = booleanAdapter.fromJson(reader)
                11 -> appBiostarCardVirtualAccess = booleanAdapter.fromJson(reader)
                12 -> appGuestbookTrusted = booleanAdapter.fromJson(reader)
                13 -> appCardVirtualShow = booleanAdapter.fromJson(reader)
                14 -> appElevatorsEnable = booleanAdapter.fromJson(reader)
                15 -> appParkingAccessEnable = booleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName consumes only the name, and skipValue then drops the whole value,
                    // including any nested object or array, so that the next hasNext and
                    // selectName start at the following name.
                    reader.skipValue()
                }
            }
        }
        // This consumes the closing brace once hasNext reports no more names. A truncated or
        // malformed object throws from the reader instead of returning a partial result.
        reader.endObject()
        // There is no check for required keys, so an empty object {} still builds an instance in
        // which every property is null.
        return UserPermissionsJson(
            appCommunityAccess = appCommunityAccess,
            appVisitorsInvite = appVisitorsInvite,
            appVisitorsParking = appVisitorsParking,
            appReportsFill = appReportsFill,
            reservations = reservations,
            oldAppReportsFill = oldAppReportsFill,
            oldAppCommunityAccess = oldAppCommunityAccess,
            appAccess = appAccess,
            appCardVirtualAccess = appCardVirtualAccess,
            appHidCardVirtualAccess = appHidCardVirtualAccess,
            appSaltoCardVirtualAccess = appSaltoCardVirtualAccess,
            appBiostarCardVirtualAccess = appBiostarCardVirtualAccess,
            appGuestbookTrusted = appGuestbookTrusted,
            appCardVirtualShow = appCardVirtualShow,
            appElevatorsEnable = appElevatorsEnable,
            appParkingAccessEnable = appParkingAccessEnable,
        )
    }
  
    /**
     * Only the top-level value is checked here. Null properties inside it go through
     * booleanAdapter as JSON nulls.
     */
    override fun toJson(writer: JsonWriter, value_: UserPermissionsJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written every time. Whether a null value and its name appear in the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("app.community.access")
        booleanAdapter.toJson(writer, value_.appCommunityAccess)
        writer.name("app.visitors.invite")
        booleanAdapter.toJson(writer, value_.appVisitorsInvite)
        writer.name("app.visitors.parking")
        booleanAdapter.toJson(writer, value_.appVisitorsParking)
        writer.name("app.reports.fill")
        booleanAdapter.toJson(writer, value_.appReportsFill)
        writer.name("reservations")
        booleanAdapter.toJson(writer, value_.reservations)
        writer.name("facility_report")
        booleanAdapter.toJson(writer, value_.oldAppReportsFill)
        writer.name("forum")
        booleanAdapter.toJson(writer, value_.oldAppCommunityAccess)
        writer.name("app.access")
        booleanAdapter.toJson(writer, value_.appAccess)
        writer.name("app.card.virtual")
        booleanAdapter.toJson(writer, value_.appCardVirtualAccess)
        writer.name("app.card.virtual.hid")
        booleanAdapter.toJson(writer, value_.appHidCardVirtualAccess)
        writer.name("app.card.virtual.salto")
        booleanAdapter.toJson(writer, value_.appSaltoCardVirtualAccess)
        writer.name("app.card.virtual.biostar")
        booleanAdapter.toJson(writer, value_.appBiostarCardVirtualAccess)
        writer.name("app.guestbook.trusted")
        booleanAdapter.toJson(writer, value_.appGuestbookTrusted)
        writer.name("app.card.virtual.show")
        booleanAdapter.toJson(writer, value_.appCardVirtualShow)
        writer.name("app.elevators.enable")
        booleanAdapter.toJson(writer, value_.appElevatorsEnable)
        writer.name("app.parking.access")
        booleanAdapter.toJson(writer, value_.appParkingAccessEnable)
        writer.endObject()
    }
  
    /**
     * The builder's initial capacity of 41 equals the length of the result: 21 characters for the
     * prefix, 19 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String {
        return (StringBuilder(41)
        .append("GeneratedJsonAdapter(")
        .append("UserPermissionsJson")
        .append(')')
        .toString())
    }
}
