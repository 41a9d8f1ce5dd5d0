/*
 * Holds a mutable, nullable plate string, default flag and uuid, with nothing validated.
 */
package app.model.parking

data class LicensePlate(
    var licensePlate: String?,
    var default: Boolean?,
    var uuid: String?
)
