/*
 * Builds the application's process-wide setup when the process starts. In order, it fills
 * BuildingConfig with this build's fixed values, starts Koin, moves plain preferences into the
 * encrypted store, tags analytics, creates the notification channel and starts the logger.
 * Repositories and preferences come lazily from Koin, so none may be read before startKoin runs in
 * onCreate. Two live-data observers, on settings and on the signed-in user, keep the launcher
 * shortcuts current. They also call initDralaniaAccess, which starts the door-access library once
 * both values allow it.
 */
package com.mitanix.swp.device

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.SharedPreferences
import android.content.pm.ShortcutInfo
import android.content.res.Resources
import android.graphics.drawable.Icon
import android.os.Build
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig
import androidx.core.content.edit
import androidx.core.os.ConfigurationCompat
import androidx.security.crypto.EncryptedSharedPreferences
import app.injection.AppModules
import app.BaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.AppFamily
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.DeepLinkType
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.component_settings.domain.entity.Settings
import com.mitanix.swp.di.data.ACCESS_HOST_SETTING
import com.mitanix.swp.ui.nav.createDeepLinkIntent
import config.BuildConfig
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.sharrylogger.DralaniaLogger
import eu.dralania.sharrylogger.entity.KibanaMessage
import eu.dralania.sharrylogger.entity.LogComponent
import eu.dralania.sharrylogger.entity.LogLevel
import eu.dralania.swp.aota1185.R
import kotlin.LazyThreadSafetyMode
import okhttp3.Interceptor
import org.jetbrains.anko.shortcutManager
import org.joda.time.DateTime
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import java.util.Locale

/**
 * Also acts as the CameraX config provider; getCameraXConfig returns the default Camera2 setup.
 */
class App : BaseApp(), CameraXConfig.Provider {

    /**
     * Each lazy property resolves from Koin on first read. SYNCHRONIZED makes that happen once
     * even if an observer or a network thread gets there first. Reading one before startKoin in
     * onCreate cannot resolve.
     */
    private val dataRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<AppStateRepository>()
    }

    private val signedInUserRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SignedInUserRepository>()
    }

    private val firebaseAnalytics by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<FirebaseAnalytics>()
    }

    private val settingsRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SettingsRepository>()
    }

    private val sharedPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SharedPreferences>()
    }

    private val encryptedPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<EncryptedSharedPreferences>()
    }

    override val actionServiceClass = ActionService::class.java

    override var isEnabled: Boolean = false

    /**
     * Computed once on first read, so a later change of system language is not seen until the
     * process restarts.
     */
    override val userLocale by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        computeUserLocale()
    }

    private val accessTokenInterceptor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Adds the Access-Token header only while the stored state says signed in and an access
        // token exists; otherwise the request goes out unchanged. State is read on every request,
        // so a sign-in or sign-out applies to the next call.
        Interceptor { chain ->
            val request = chain.request()
            val builder = request.newBuilder()
            if (dataRepository.requireState().authState.isSignedIn) {
                dataRepository.requireState().apiToken?.accessToken?.let {
                    builder.header("Access-Token", it)
                }
            }
            // Method and body are passed through unchanged; only the header can differ from the
            // original request.
            val newRequest = builder.method(request.method, request.body).build()
            chain.proceed(newRequest)
        }
    }

    private val kibanaMessageCallback by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Handed to DralaniaAccess as its log callback; it keeps this App to reach analytics and
        // the user repository.
        KibanaMessageCallback(this)
    }

    /**
     * These initializers call native functions during construction, which works only because the
     * companion object has already loaded native-lib.
     */
    override val apiToken = getNativeApiToken()

    override val apiSecret = getNativeApiSecret()

    val logApiToken = getNativeLogApiToken()

    /**
     * The native string is split on the ### separator into a list of entries.
     */
    private val sslCertificatePins = getNativeSslCertificatePins().split("###")

    val loggerDatabaseKey = getNativeLoggerDatabaseEncryptionKey()

    private external fun getNativeApiToken(): String
    private external fun getNativeApiSecret(): String
    private external fun getNativeLogApiToken(): String
    private external fun getNativeSslCertificatePins(): String
    private external fun getNativeLoggerDatabaseEncryptionKey(): String


    private fun initDralaniaAccess() {
        // DralaniaAccess is initialized at most once; this runs on every settings or user change and
        // only proceeds after both the settings and the user have arrived with access enabled and
        // a card provider set.
        if (!DralaniaAccess.isAccessInitialized() &&
            BuildingConfig.accessFeatureAvailable &&
            signedInUserRepository.entityLiveData.value?.permissions?.virtualCardAccess == true &&
            settingsRepository.entityLiveData.value?.isAccessEnabled == true &&
            signedInUserRepository.entityLiveData.value?.permissions?.cardProvider != null
        ) {
            // apiUrl uses the ACCESS_HOST_SETTING system property when set, else the default host,
            // then adds the locale. With the default host and locale en_US, the path becomes
            // /en_US/api/v7/. The !! chain for cardProvider relies on the same value having passed
            // the null check in the condition.
            DralaniaAccess.init(
                context = this,
                apiToken = apiToken,
                enableHttpLogs = false,
                apiUrl = "${System.getProperty(ACCESS_HOST_SETTING, "https://exampletower.example")}/$userLocale/api/v7/",
                baseApiUrl = "exampletower.example",
                isBluetoothAccessEnabled = isBleMobileAccessEnabled(),
                accessLockServiceCodes = settingsRepository.entityLiveData.value?.allowedIds ?: emptyList(),
                cardProvider = signedInUserRepository.entityLiveData.value!!.permissions!!.cardProvider!!,
                buildingName = "100 Example Street",
                versionName = "4.0.1.3733-exampletower-play-release",
                versionCode = 3733,
                interceptors = listOf(accessTokenInterceptor),
                logCallback = kibanaMessageCallback,
                sharedPreferences = encryptedPreferences,
                appName = BuildingConfig.longBuildingName,
                channelId = "SWP notifications",
                notificationIconDrawableRes = R.drawable.ic_notification,
                openDoorStringRes = R.string.salto_access_shortcut_open_door,
                userIdCallback = {
                    signedInUserRepository.entityLiveData.value?.uuid
                }
            )
        }
    }

    /**
     * Uses the native logger token and database key read at construction.
     */
    private fun initLogger() {
        DralaniaLogger.init(
            context = this,
            apiToken = logApiToken,
            enableHttpLogs = false,
            version = "4.0.1.3733-exampletower-play-release",
            databaseEncryptionKey = loggerDatabaseKey
        )
        // The AppLaunched event is logged only when a current user name is known at launch.
        signedInUserRepository.currentUserName?.let {
            DralaniaLogger.logEvent(
                userUuid = it,
                component = LogComponent.CORE,
                level = LogLevel.INFO,
                kibanaMessage = KibanaMessage.AppLaunched
            )
        }
    }

    /**
     * Copies every entry into the encrypted store, then clears the source. Later launches
     * therefore find the source empty and skip the copy, and an empty source does nothing.
     */
    private fun migratePreferences(preferences: SharedPreferences) {
        // Migrate preferences from default at-rest to encrypted
        if (preferences.all.isNotEmpty()) {
            copyPreferences(preferences, encryptedPreferences)
            preferences.edit { clear() }
        }
    }

    /**
     * Replaces the whole dynamic shortcut list each time settings arrive, so a disabled feature
     * loses its shortcut and an empty list removes them all. Skipped below API 25, where
     * shortcutManager is unavailable.
     */
    private fun updateShortcuts(settings: Settings) {
        if (Build.VERSION.SDK_INT >= 25) {
            shortcutManager.dynamicShortcuts = mutableListOf<ShortcutInfo>().apply {
                if (settings.isForumsAndMarketEnabled and settings.isCommunityEnabled) {
                    add(createShortcut(DeepLinkType.CREATE_FORUM_POST))
                }
                if (settings.isFacilityReportsEnabled) {
                    add(createShortcut(DeepLinkType.CREATE_FACILITY_REPORT))
                }
                if (BuildingConfig.guestbookFeatureAvailable and settings.guestbookEnabled) {
                    add(createShortcut(DeepLinkType.INVITE_GUEST))
                }
            }
        }
    }

    /**
     * Writes each entry back with the matching typed setter. The String? branch also matches a
     * null value. Sets keep only their String elements, and values of any other type are dropped.
     */
    private fun copyPreferences(
        fromPreferences: SharedPreferences,
        toPreferences: SharedPreferences
    ) {
        val keysAndValues = fromPreferences.all

        toPreferences.edit {
            keysAndValues.forEach { (key, value) ->
                when (value) {
                    is String? -> putString(key, value)
                    is Set<*> -> putStringSet(key, value.filterIsInstance<String>().toSet())
                    is Int -> putInt(key, value)
                    is Boolean -> putBoolean(key, value)
                    is Float -> putFloat(key, value)
                    is Long -> putLong(key, value)
                }
            }
        }
    }

    /**
     * The deep-link type name is both the shortcut id and the intent's link target, so each type
     * yields at most one shortcut in the dynamic list.
     */
    private fun createShortcut(type: DeepLinkType): ShortcutInfo {
        return ShortcutInfo.Builder(this, type.typeName)
            .setShortLabel(getString(type.shortLabelResId))
            .setLongLabel(getString(type.longLabelResId))
            .setIcon(Icon.createWithResource(this, type.iconResId))
            .setIntent(createDeepLinkIntent(type.typeName))
            .build()
    }

    /**
     * Runs only on API 26 and later, where notification channels exist; older versions need no
     * channel.
     */
    private fun createNotificationChannel2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            val name = "SWP notifications"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // The channel id equals the name passed to DralaniaAccess as its notification channel,
            // so the two must stay in step.
            val mChannel = NotificationChannel(name, name, importance)
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(mChannel)
        }
    }

    /**
     * Special building apps always get true. Otherwise the SALTO and BIOSTAR card providers force
     * true. Any other provider, or no user, falls back to the stored BLE_MOBILE_ACCESS_ENABLED
     * flag.
     */
    override fun isBleMobileAccessEnabled(): Boolean {
        if (BuildingConfig.isSpecialBuildingApp()) {
            return true
        }

        return if (listOf(CardProvider.SALTO, CardProvider.BIOSTAR).contains(signedInUserRepository.entityLiveData.value?.permissions?.cardProvider)) {
            true
        } else {
            dataRepository.readBoolean(PreferenceKey.BLE_MOBILE_ACCESS_ENABLED)
        }
    }

    /**
     * Makes three passes. First, the first system locale that exactly matches a supported one, in
     * the user's order. Then, the first supported locale whose language any system locale shares.
     * Last, US, else UK, else the last supported entry. With system [de-DE, en-GB] and supported
     * [en_US], there is no exact match, and the second pass matches on en, giving en_US.
     */
    override fun computeUserLocale(): Locale {
        // Flattens the system locale list into a Kotlin list, keeping the user's preference order.
        val systemLanguages = ConfigurationCompat.getLocales(Resources.getSystem().configuration).run { (0 until size()).map { get(it) } }
        // Config entries use underscores, as in en_US, while forLanguageTag expects en-US.
        val supportedLanguages = BuildingConfig.supportedLanguages.map { language ->
            Locale.forLanguageTag(
                language.replace(
                    "_",
                    "-"
                )
            )
        }
        var userLocale = systemLanguages.firstOrNull { supportedLanguages.contains(it) }
        if (userLocale == null) {
            userLocale = supportedLanguages.firstOrNull { supportedLanguage ->
                systemLanguages.map { it.language }.contains(supportedLanguage.language)
            }
            if (userLocale == null) {
                userLocale = Locale.US
                if (!supportedLanguages.contains(userLocale)) {
                    userLocale = if (supportedLanguages.contains(Locale.UK)) {
                        Locale.UK
                    } else {
                        supportedLanguages.last()
                    }
                }
            }
        }

        return userLocale
    }

    override fun getCameraXConfig(): CameraXConfig {
        return Camera2Config.defaultConfig()
    }

    override fun onCreate() {
        super.onCreate()

        // BuildingConfig is filled first, before Koin starts or anything reads it, including
        // computeUserLocale and initDralaniaAccess.
        BuildingConfig.also {
            it.appVersionName = "4.0.1.3733-exampletower-play-release"
            it.appVersion = "4.0.1.3733-exampletower-play-release".trim() + " | " + 3733
            it.appName = "exampletower"
            it.appBuildDate = DateTime("1645217640159".toLong())
            it.currency = "USD"
            it.timezone = "America/New_York"
            it.appLink = "exampletower-link"
            it.dralaniaWebUrl = "https://www.maker.example/"
            it.invitationEmail = "invite@exampletower.example"

            // Building data
            it.buildingName = "Example Tower"
            it.longBuildingName = "100 Example Street"
            it.buildingGpsLat = BuildConfig.DRALANIA_GPS_LAT.toDouble()
            it.buildingGpsLng = BuildConfig.DRALANIA_GPS_LNG.toDouble()

            it.appFamily = AppFamily.valueOf("SLG")
            // A comma-separated list split into trimmed entries; here it yields the single entry
            // en_US.
            it.supportedLanguages = "en_US".split(",").map { it.trim() }
            // The setting swp.assets.root points the building's pictures elsewhere (at the stand-in server).
            it.assetsRoot = System.getProperty("swp.assets.root", "https://assets.example/exampletower")
            it.appDistribution = "play"
            it.environment = BuildingConfig.Environment.valueOf("prod".uppercase())

            // Features
            it.accessFeatureAvailable = true
            it.elevatorsFeatureAvailable = false
            it.guestbookFeatureAvailable = true
        }

        // Must run before any lazy property above is read, since each one resolves through this
        // Koin context.
        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@App)
            modules(AppModules.modules)
        }

        // Runs right after Koin starts, because encryptedPreferences is itself resolved from Koin.
        migratePreferences(sharedPreferences)

        // Create the injected repositories right away
        dataRepository.hashCode()
        signedInUserRepository.hashCode()

        // hashCode forces the lazy resolve, then the app name and the environment are set as
        // analytics user properties.
        firebaseAnalytics.apply {
            hashCode()
            setUserProperty("app_info_complex", getString(R.string.app_name))
            setUserProperty("app_info_enviroment", "prod")
        }

        // The channel id matches the one given to DralaniaAccess, so it exists before that library
        // posts notifications.
        createNotificationChannel2()

        // The logger is initialized before the observers so that remote log callbacks from
        // DralaniaAccess have a working logger.
        initLogger()

        // observeForever has no lifecycle owner, so the observer stays for the life of the
        // process. Null settings are ignored.
        settingsRepository.entityLiveData.observeForever {
            it?.let { settings ->
                updateShortcuts(settings)
                initDralaniaAccess()
            }
        }

        // Also fires when the user becomes null, but initDralaniaAccess then returns without doing
        // anything.
        signedInUserRepository.entityLiveData.observeForever {
            initDralaniaAccess()
        }
    }

    companion object {
        /**
         * Runs when the class initializes, ahead of the instance field initializers that call the
         * external functions.
         */
        init {
            System.loadLibrary("native-lib")
        }

        /**
         * Let KibanaMessageCallback reach these private lazy properties.
         */
        fun getSignedInUserRepositoryOf(app: App) = app.signedInUserRepository
        fun getFirebaseAnalyticsOf(app: App) = app.firebaseAnalytics
    }
}
