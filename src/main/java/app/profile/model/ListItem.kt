package app.profile.model

/**
 * One push notification category of the signed-in user, as the profile screens list it: its uuid
 * (the key of its switch), its title and whether the user turned it off.
 */
data class ListItem(
    val uuid: String?,
    val title: String?,
    val disabled: Boolean?
)
