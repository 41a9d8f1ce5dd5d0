/*
 * Models a reservation time slot with a mutable status and the reservations booked in it; equality
 * and hashing rest only on its start and end instants.
 */
package app.domain.reservation

import com.mitanix.component_reservation.domain.entity.ReservationStatusType
import org.joda.time.DateTime

class ReservationFrame(
    val from: DateTime,
    val to: DateTime,
    var status: ReservationStatusType,
    val reservations: List<Reservation>?
) {
    override fun equals(other: Any?): Boolean {
        if (other !is ReservationFrame) {
            return false
        }
        // Comparing millis ignores zone and chronology, so equal instants given in different zones
        // still match; status and reservations are not compared.
        return from.millis == other.from.millis && to.millis == other.to.millis
    }

    override fun hashCode(): Int {
        // Built from the same millisecond instants that equals compares.
        var result = from.millis.hashCode()
        result = 31 * result + to.millis.hashCode()
        return result
    }

    override fun toString(): String {
        return "ReservationFrame(from=$from, to=$to, status=$status, reservations=$reservations)"
    }

}
