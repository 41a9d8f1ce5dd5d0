/*
 * Reads and writes a single ReservationJson as a JSON string with Moshi, creating a fresh Moshi
 * instance for every call.
 */
package app.reservation.mapper

import app.mapper.Mapper
import com.mitanix.component_reservation.data.json.entity.ReservationJson
import com.squareup.moshi.Moshi

object ReservationJsonMapper : Mapper<ReservationJson, String> {
    override fun map(json: String): ReservationJson {
        val moshi = Moshi.Builder().build()

        // A JSON null literal decodes to null and is rethrown as a Throwable.
        return moshi.adapter(ReservationJson::class.java)
            .fromJson(json) ?: throw Throwable("reservation from json is null")
    }

    fun toJson(entity: ReservationJson): String {
        val moshi = Moshi.Builder().build()

        return moshi.adapter(ReservationJson::class.java).toJson(entity)
    }
}
