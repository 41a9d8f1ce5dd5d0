package app.dashboard

/**
 * Class representing the entire dashboard
 */
data class Dashboard(
    val salutation: String,
    val weather: Weather,
    var widgets: List<Widget>,
)
