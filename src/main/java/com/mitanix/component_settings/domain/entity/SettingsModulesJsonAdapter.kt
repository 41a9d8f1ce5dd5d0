/*
 * Converts SettingsModules to and from a JSON object keyed by the twelve module names, handing
 * each module's body to a Moshi adapter for its type. Reading checks each key against a prebuilt
 * options table and fills a local variable for each field. The data class is built only after the
 * closing brace, so keys that are absent stay null. Writing emits all twelve keys in a fixed
 * order. The adapters are looked up once in the constructor and reused on every call.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class SettingsModulesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SettingsModules>() {
    /**
     * The order of these strings sets the index that selectName returns, so it must match the when
     * branches in fromJson. For example, "parking" is the eighth entry and comes back as 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("access",
            "community", "events", "facilityReports", "forumsAndMarket", "guestbook", "news",
            "parking", "reservations", "specialOffers", "transport", "lunchMenu")

    /**
     * The last argument is the field name Moshi links to this lookup. The adapter is fetched once
     * here and reused for every read and write of access.
     */
    private val accessSettingsModuleAdapter: JsonAdapter<AccessSettingsModule?> =
            moshi.adapter<AccessSettingsModule?>(AccessSettingsModule::class.java, emptySet(),
            "access")

    private val nullableCommunitySettingsModuleAdapter:
            JsonAdapter<CommunitySettingsModule?> =
            moshi.adapter<CommunitySettingsModule?>(CommunitySettingsModule::class.java,
            emptySet(), "community")

    /**
     * One adapter serves all eight BaseSettingsModule fields; the "events" name only labels it, so
     * it also handles facilityReports, news, transport and the rest.
     */
    private val nullableBaseSettingsModuleAdapter: JsonAdapter<BaseSettingsModule?> =
            moshi.adapter<BaseSettingsModule?>(BaseSettingsModule::class.java, emptySet(), "events")

    private val nullableGuestbookSettingsModuleAdapter: JsonAdapter<GuestbookSettingsModule?> =
            moshi.adapter<GuestbookSettingsModule?>(GuestbookSettingsModule::class.java,
            emptySet(), "guestbook")

    private val nullableParkingSettingsModuleAdapter: JsonAdapter<ParkingSettingsModule?> =
            moshi.adapter<ParkingSettingsModule?>(ParkingSettingsModule::class.java, emptySet(),
            "parking")

    /**
     * The capacity of 37 is the exact final length: 21 characters for "GeneratedJsonAdapter(", 15
     * for the class name and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("SettingsModules").append(')')
    }

    /**
     * Each local starts as null, so a module whose key never appears reaches the constructor as
     * null. A key that appears twice is read twice, and the later value wins.
     */
    public override fun fromJson(reader: JsonReader): SettingsModules {
        var access: AccessSettingsModule? = null
        var community: CommunitySettingsModule? = null
        var events: BaseSettingsModule? = null
        var facilityReports: BaseSettingsModule? = null
        var forumsAndMarket: BaseSettingsModule? = null
        var guestbook: GuestbookSettingsModule? = null
        var news: BaseSettingsModule? = null
        var parking: ParkingSettingsModule? = null
        var reservations: BaseSettingsModule? = null
        var specialOffers: BaseSettingsModule? = null
        var transport: BaseSettingsModule? = null
        var lunchMenu: BaseSettingsModule? = null
        // The reader must be positioned at a JSON object. The beginObject and endObject calls
        // around the loop leave the reader just past this object for the caller.
        reader.beginObject()
        while (reader.hasNext()) {
            // When the name matches an options entry, selectName consumes it and returns its
            // index. Otherwise it returns -1 without consuming the name, which is why the unknown
            // branch still calls skipName.
            when (reader.selectName(options)) {
                0 -> access = accessSettingsModuleAdapter.fromJson(reader)
                1 -> community = nullableCommunitySettingsModuleAdapter.fromJson(reader)
                2 -> events = nullableBaseSettingsModuleAdapter.fromJson(reader)
                3 -> facilityReports = nullableBaseSettingsModuleAdapter.fromJson(reader)
                4 -> forumsAndMarket = nullableBaseSettingsModuleAdapter.fromJson(reader)
                5 -> guestbook = nullableGuestbookSettingsModuleAdapter.fromJson(reader)
                6 -> news = nullableBaseSettingsModuleAdapter.fromJson(reader)
                7 -> parking = nullableParkingSettingsModuleAdapter.fromJson(reader)
                8 -> reservations = nullableBaseSettingsModuleAdapter.fromJson(reader)
                9 -> specialOffers = nullableBaseSettingsModuleAdapter.fromJson(reader)
                10 -> transport = nullableBaseSettingsModuleAdapter.fromJson(reader)
                11 -> lunchMenu = nullableBaseSettingsModuleAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including any nested object or array, so
                    // extra keys of any shape are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SettingsModules(
            access = access,
            community = community,
            events = events,
            facilityReports = facilityReports,
            forumsAndMarket = forumsAndMarket,
            guestbook = guestbook,
            news = news,
            parking = parking,
            reservations = reservations,
            specialOffers = specialOffers,
            transport = transport,
            lunchMenu = lunchMenu,
        )
    }

    /**
     * Writes all twelve keys in the order the class declares them. No key is skipped here, even
     * when its module is null; the null is passed to that module's adapter.
     */
    public override fun toJson(writer: JsonWriter, value: SettingsModules?) {
        if (value == null) {
            // Only the top-level value is checked here. Null fields inside it are still handed to
            // their adapters below.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access")
        accessSettingsModuleAdapter.toJson(writer, value.access)
        writer.name("community")
        nullableCommunitySettingsModuleAdapter.toJson(writer, value.community)
        writer.name("events")
        nullableBaseSettingsModuleAdapter.toJson(writer, value.events)
        writer.name("facilityReports")
        nullableBaseSettingsModuleAdapter.toJson(writer, value.facilityReports)
        writer.name("forumsAndMarket")
        nullableBaseSettingsModuleAdapter.toJson(writer, value.forumsAndMarket)
        writer.name("guestbook")
        nullableGuestbookSettingsModuleAdapter.toJson(writer, value.guestbook)
        writer.name("news")
        nullableBaseSettingsModuleAdapter.toJson(writer, value.news)
        writer.name("parking")
        nullableParkingSettingsModuleAdapter.toJson(writer, value.parking)
        writer.name("reservations")
        nullableBaseSettingsModuleAdapter.toJson(writer, value.reservations)
        writer.name("specialOffers")
        nullableBaseSettingsModuleAdapter.toJson(writer, value.specialOffers)
        writer.name("transport")
        nullableBaseSettingsModuleAdapter.toJson(writer, value.transport)
        writer.name("lunchMenu")
        nullableBaseSettingsModuleAdapter.toJson(writer, value.lunchMenu)
        writer.endObject()
    }
}
