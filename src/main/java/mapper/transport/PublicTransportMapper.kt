/*
 * Converts public transport JSON into the PublicTransport entity in one stateless pass, parsing
 * the departure time, matching the type to an enum constant and turning color strings into Android
 * color ints.
 */
package mapper.transport

import android.graphics.Color
import app.mapper.Mapper
import com.mitanix.baseapp.domain.utils.DateTimeUtils
import com.mitanix.component_public_transport.data.json.entity.PublicTransportJson
import com.mitanix.component_public_transport.domain.entity.PublicTransport
import com.mitanix.component_public_transport.domain.entity.PublicTransportType
import java.util.Locale

internal object PublicTransportMapper: Mapper<PublicTransport, PublicTransportJson> {
    /**
     * Departure time is parsed only when present. The type is uppercased with Locale.ROOT and must
     * equal an enum constant's name, so "bus" becomes BUS and an unknown or null type becomes
     * null. Any exception from Color.parseColor, such as for a malformed or null string, leaves
     * that color null.
     */
    override fun map(json: PublicTransportJson): PublicTransport = PublicTransport(
        id = json.id,
        departureStation = json.departure_station,
        departureTime = json.departure_time?.let { DateTimeUtils.parseApiDateTime(it) },
        nextStation = json.next_station,
        destinationStation = json.destination_station,
        lineName = json.line_name,
        type = PublicTransportType.values()
            .firstOrNull { it.name == json.type?.uppercase(Locale.ROOT) }
            ?.let { json.type?.uppercase(Locale.ROOT)?.let { PublicTransportType.valueOf(it) } },
        backgroundColor = try { Color.parseColor(json.background_color) } catch (e: Exception) { null },
        textColor = try { Color.parseColor(json.text_color) } catch (e: Exception) { null }
    )
}
