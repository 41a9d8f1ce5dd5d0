package preferences

import android.content.Context
import app.BaseApp

/**
 * The app's own flags kept across launches, in the app's private preferences.
 */
class AppPreferences private constructor(context: Context) {
    private val preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    /** Whether the access card has asked for the background location permission once. */
    var backgroundLocationAsked: Boolean
        get() = preferences.getBoolean("background_location_asked", false)
        set(value) = preferences.edit().putBoolean("background_location_asked", value).apply()

    companion object {
        val instance by lazy { AppPreferences(BaseApp.instance) }
    }
}
