/*
 * Converts SettingsModulesJson to and from JSON through Moshi. The constructor gets one delegate
 * adapter per module type from the given Moshi, and both directions reuse them. fromJson reads the
 * object in one pass, gathers each module into a local and builds the data class at the end.
 * toJson writes the same twelve keys in the same order.
 */
package com.mitanix.component_settings.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SettingsModulesJsonJsonAdapter(moshi: Moshi) : JsonAdapter<SettingsModulesJson>() {
  /**
   * The index of each name here is what selectName returns, so the order must match the branches
   * in fromJson; moving a name without moving its branch sends values into the wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access", "community", "events",
        "facility_reports", "forums_and_market", "guestbook", "news", "parking", "reservations",
        "special_offers", "transport", "lunch_menu")

  /**
   * The last argument names the property that the delegate is built for.
   */
  private val accessSettingsModuleJsonAdapter: JsonAdapter<AccessSettingsModuleJson?> =
      moshi.adapter(AccessSettingsModuleJson::class.java, emptySet(), "access")

  private val communitySettingsModuleJsonAdapter: JsonAdapter<CommunitySettingsModuleJson?> =
      moshi.adapter(CommunitySettingsModuleJson::class.java, emptySet(), "community")

  /**
   * One adapter serves all eight BaseSettingsModuleJson properties; the "events" name is passed
   * only as the first property that uses it.
   */
  private val baseSettingsModuleJsonAdapter: JsonAdapter<BaseSettingsModuleJson?> =
      moshi.adapter(BaseSettingsModuleJson::class.java, emptySet(), "events")

  private val guestbookSettingsModuleJsonAdapter: JsonAdapter<GuestbookSettingsModuleJson?> =
      moshi.adapter(GuestbookSettingsModuleJson::class.java, emptySet(), "guestbook")

  private val parkingSettingsModuleJsonAdapter: JsonAdapter<ParkingSettingsModuleJson?> =
      moshi.adapter(ParkingSettingsModuleJson::class.java, emptySet(), "parking")

  /**
   * Keys may come in any order. A missing key leaves its property null, and if a key appears
   * twice, the later value overwrites the earlier one.
   */
  override fun fromJson(reader: JsonReader): SettingsModulesJson {
    var access: AccessSettingsModuleJson? = null
    var community: CommunitySettingsModuleJson? = null
    var events: BaseSettingsModuleJson? = null
    var facility_reports: BaseSettingsModuleJson? = null
    var forums_and_market: BaseSettingsModuleJson? = null
    var guestbook: GuestbookSettingsModuleJson? = null
    var news: BaseSettingsModuleJson? = null
    var parking: ParkingSettingsModuleJson? = null
    var reservations: BaseSettingsModuleJson? = null
    var special_offers: BaseSettingsModuleJson? = null
    var transport: BaseSettingsModuleJson? = null
    var lunch_menu: BaseSettingsModuleJson? = null
    // Fails unless the next token opens an object.
    reader.beginObject()
    while (reader.hasNext()) {
      // For example, "parking" is at position 7 in options, so it lands in the parking branch and
      // is read by the parking adapter.
      when (reader.selectName(options)) {
        0 -> access = accessSettingsModuleJsonAdapter.fromJson(reader)
        1 -> community = communitySettingsModuleJsonAdapter.fromJson(reader)
        2 -> events = baseSettingsModuleJsonAdapter.fromJson(reader)
        3 -> facility_reports = baseSettingsModuleJsonAdapter.fromJson(reader)
        4 -> forums_and_market = baseSettingsModuleJsonAdapter.fromJson(reader)
        5 -> guestbook = guestbookSettingsModuleJsonAdapter.fromJson(reader)
        6 -> news = baseSettingsModuleJsonAdapter.fromJson(reader)
        7 -> parking = parkingSettingsModuleJsonAdapter.fromJson(reader)
        8 -> reservations = baseSettingsModuleJsonAdapter.fromJson(reader)
        9 -> special_offers = baseSettingsModuleJsonAdapter.fromJson(reader)
        10 -> transport = baseSettingsModuleJsonAdapter.fromJson(reader)
        // lunch_menu is read like any other key and is passed on explicitly, so the constructor
        // default only matters for callers that build the class in Kotlin.
        11 -> lunch_menu = baseSettingsModuleJsonAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the whole value, nested objects included, keeps the reader on the next name.
          reader.skipValue()
        }
      }
    }
    // This is reached only after hasNext reports no more names, so the whole object has been used
    // up.
    reader.endObject()
    // All twelve arguments are given by name, so the constructor's parameter order has no effect
    // here.
    return SettingsModulesJson(
        access = access,
        community = community,
        events = events,
        facility_reports = facility_reports,
        forums_and_market = forums_and_market,
        guestbook = guestbook,
        news = news,
        parking = parking,
        reservations = reservations,
        special_offers = special_offers,
        transport = transport,
        lunch_menu = lunch_menu
    )
  }

  /**
   * Every key is always written, including ones whose module is null, so the output has all twelve
   * names even when the input had fewer.
   */
  override fun toJson(writer: JsonWriter, value: SettingsModulesJson?) {
    // This adapter cannot write a null top-level value itself; the message points to nullSafe for
    // callers that need that.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The names written below are the same as those in options.
    writer.beginObject()
    writer.name("access")
    accessSettingsModuleJsonAdapter.toJson(writer, value.access)
    writer.name("community")
    communitySettingsModuleJsonAdapter.toJson(writer, value.community)
    writer.name("events")
    baseSettingsModuleJsonAdapter.toJson(writer, value.events)
    writer.name("facility_reports")
    baseSettingsModuleJsonAdapter.toJson(writer, value.facility_reports)
    writer.name("forums_and_market")
    baseSettingsModuleJsonAdapter.toJson(writer, value.forums_and_market)
    writer.name("guestbook")
    guestbookSettingsModuleJsonAdapter.toJson(writer, value.guestbook)
    writer.name("news")
    baseSettingsModuleJsonAdapter.toJson(writer, value.news)
    writer.name("parking")
    parkingSettingsModuleJsonAdapter.toJson(writer, value.parking)
    writer.name("reservations")
    baseSettingsModuleJsonAdapter.toJson(writer, value.reservations)
    writer.name("special_offers")
    baseSettingsModuleJsonAdapter.toJson(writer, value.special_offers)
    writer.name("transport")
    baseSettingsModuleJsonAdapter.toJson(writer, value.transport)
    writer.name("lunch_menu")
    baseSettingsModuleJsonAdapter.toJson(writer, value.lunch_menu)
    writer.endObject()
  }

  /**
   * The capacity 41 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(",
   * 19 for the class name and 1 for ")".
   */
  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("SettingsModulesJson").append(')')
  }
}
