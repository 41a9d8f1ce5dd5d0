package app.domain.reservation

import com.mitanix.component_reservation.domain.entity.ReservationProduct
import org.joda.time.DateTime

/**
 * One booking between from and to. It keeps its frames, and optionally the product, company and
 * user it was made for.
 */
data class Reservation(
    val from: DateTime,
    val id: Long,
    val reservationsFrames: List<ReservationFrame>,
    //Estos objetos no representan la Reservación específica, simplemente es la
    //información del producto y compañía en que se realizó la reservación
    val reservationsProduct: ReservationProduct?,
    val to: DateTime,
    val company: ReservationFrameCompanyOrUser?,
    val user: ReservationFrameCompanyOrUser?
)
