package app

import android.app.Application
import android.app.Service
import android.content.pm.PackageManager
import androidx.work.Configuration
import java.util.Locale
import java.util.UUID

/**
 * The application class the app extends: the one app-wide instance, the API credentials, the user's
 * locale and the client id that identifies this installation to the API.
 */
abstract class BaseApp : Application(), Configuration.Provider {

    /** WorkManager starts on first use with its default configuration (the remote logger enqueues its upload). */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    /** The service that handles the buttons of the app's notifications and widgets. */
    abstract val actionServiceClass: Class<out Service>

    abstract var isEnabled: Boolean

    abstract val userLocale: Locale

    abstract val apiToken: String

    abstract val apiSecret: String

    abstract fun isBleMobileAccessEnabled(): Boolean

    abstract fun computeUserLocale(): Locale

    val selectedLocale: Locale
        get() = userLocale

    val applicationToken: String
        get() = apiToken

    val signKey: String
        get() = apiSecret

    /** Made once, at the first request that needs it, then kept for the life of the installation. */
    val clientId: String by lazy {
        val preferences = getSharedPreferences(CLIENT_PREFERENCES, MODE_PRIVATE)
        preferences.getString(KEY_CLIENT_ID, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(KEY_CLIENT_ID, it).apply() }
    }

    /** The orientation the process started in; a later change of it needs a fresh process. */
    var oldOrientation: Int = 0
        private set

    init {
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        oldOrientation = getOrientation()
    }

    fun getOrientation(): Int = resources.configuration.orientation

    fun isBleAllowed(): Boolean =
        isBleMobileAccessEnabled() && packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)

    companion object {
        private const val CLIENT_PREFERENCES = "base_app"
        private const val KEY_CLIENT_ID = "client_id"

        lateinit var instance: BaseApp
            private set
    }
}
