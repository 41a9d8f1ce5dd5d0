/*
 * Holds five mutable, nullable counts, and total is stored rather than computed from the other
 * four.
 */
package app.model.parking

data class ParkingSpots(
    var free: Long?,
    var occupied: Long?,
    var reserved: Long?,
    var poolFree: Long?,
    var total: Long?
)
