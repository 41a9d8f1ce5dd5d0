/*
 * Reads and writes a ReservationFrameJson as a JSON string with Moshi, building a new Moshi
 * instance on every call.
 */
package app.reservation.mapper

import app.mapper.Mapper
import com.mitanix.component_reservation.data.json.entity.ReservationFrameJson
import com.squareup.moshi.Moshi

object ReservationFrameJsonMapper : Mapper<ReservationFrameJson, String> {
    override fun map(json: String): ReservationFrameJson {
        val moshi = Moshi.Builder().build()

        // A JSON null literal makes fromJson return null, which is turned into a Throwable.
        // Malformed input fails inside Moshi.
        return moshi.adapter(ReservationFrameJson::class.java)
            .fromJson(json) ?: throw Throwable("reservation from json is null")
    }

    fun toJson(entity: ReservationFrameJson): String {
        val moshi = Moshi.Builder().build()

        return moshi.adapter(ReservationFrameJson::class.java).toJson(entity)
    }
}
