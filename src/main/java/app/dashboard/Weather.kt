package app.dashboard

/**
 * Current weather conditions
 */
data class Weather(
    val temperature: Int,
    val text: String,
    val url: String,
)
