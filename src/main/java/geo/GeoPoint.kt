package geo

/**
 * A position in degrees; either coordinate may be missing in API data.
 */
data class GeoPoint(
    val latitude: Double?,
    val longitude: Double?
)
