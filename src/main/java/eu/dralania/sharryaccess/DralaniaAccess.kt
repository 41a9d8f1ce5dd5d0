/*
 * Keeps process-wide access SDK state in one singleton. init stores the SDK config, an AccessApi
 * built on an OkHttp client, the host-app values and a weak context reference. It then posts NFC
 * support and runs the INIT_ACCESS action. LiveData fields publish card state, card actions, user
 * messages and log lines to observers. Call init first: destroy and logAction read the lateinit
 * accessConfig and throw before it, while performAccessAction just returns.
 */
package eu.dralania.sharryaccess

import android.content.Context
import android.content.SharedPreferences

import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData

import com.assaabloy.mobilekeys.api.hce.NfcSupportHelper

import eu.dralania.sharryaccess.data.api.AccessApi
import eu.dralania.sharryaccess.data.api.createAccessApi
import eu.dralania.sharryaccess.data.api.createOkHttpClient
import eu.dralania.sharryaccess.domain.entity.AccessActions
import eu.dralania.sharryaccess.domain.entity.AccessCardAction
import eu.dralania.sharryaccess.domain.entity.AccessCardActionState
import eu.dralania.sharryaccess.domain.entity.AccessCardActionType
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.sharryaccess.domain.entity.CardState
import eu.dralania.sharryaccess.domain.entity.RemoteLogger as KibanaMessageCallback
import eu.dralania.sharryaccess.domain.entity.SdkConfig
import eu.dralania.sharryaccess.domain.entity.SingleLiveEvent
import eu.dralania.sharryaccess.domain.entity.UserMessage
import eu.dralania.sharrylogger.entity.KibanaMessage
import eu.dralania.sharrylogger.entity.LogLevel

import java.lang.ref.WeakReference

import kotlin.properties.Delegates

import okhttp3.Interceptor

@Keep
object DralaniaAccess {
    private const val ACCESS_INIT_JOB_ID = 125

    lateinit var accessApiInstance: AccessApi
    lateinit var accessConfig: SdkConfig

    lateinit var sharedPreferences: SharedPreferences
    lateinit var userIdCallback: () -> String?
    private var logCallback: KibanaMessageCallback by Delegates.notNull()

    /** Values set by the host app */
    lateinit var appName: String
    lateinit var channelId: String
    /**
     * Holds this default until init overwrites it.
     */
    var notificationIconDrawableRes: Int = ResourceIds.firstResourceId
    /**
     * Stays null until init sets it.
     */
    var openDoorStringRes: (Int)? = null

    val isNfcSupported = MutableLiveData<Boolean>()
    val userMessage = SingleLiveEvent<UserMessage>()
    val openingEvent = SingleLiveEvent<Boolean>()

    /**
     * Reports Expired until some caller posts a new state.
     */
    val cardState = MutableLiveData<CardState>(CardState.Expired)

    /**
     * Starts as NOT_INITIALIZED for both type and state, and logAccessCardAction replaces it.
     */
    val accessCardAction = MutableLiveData(
        AccessCardAction(
            AccessCardActionType.NOT_INITIALIZED, AccessCardActionState.NOT_INITIALIZED
        )
    )

    /**
     * Needs init to have run first; otherwise reading accessConfig throws
     * UninitializedPropertyAccessException.
     */
    fun destroy() {
        accessConfig.cardProvider.accessManager.destroy()
    }

    fun init(
        context: Context,
        apiToken: String,
        enableHttpLogs: Boolean = false,
        apiUrl: String,
        baseApiUrl: String,
        isBluetoothAccessEnabled: Boolean,
        accessLockServiceCodes: List<Int>,
        cardProvider: CardProvider,
        buildingName: String,
        versionName: String,
        versionCode: Int,
        interceptors: List<Interceptor>?,
        logCallback: KibanaMessageCallback,
        sharedPreferences: SharedPreferences,
        appName: String,
        channelId: String,
        notificationIconDrawableRes: Int,
        openDoorStringRes: Int,
        userIdCallback: () -> String?,
    ) {
        // A weak reference keeps the singleton from holding the Context strongly, so context can
        // later return null.
        contextRef = WeakReference(context)
        // Must be set before any logEvent call, since reading a Delegates.notNull property before
        // assignment throws IllegalStateException.
        this.logCallback = logCallback

        // toMutableList copies the service codes, so later changes to the caller's list do not
        // reach the config.
        accessConfig = SdkConfig(
            cardProvider, isBluetoothAccessEnabled, accessLockServiceCodes.toMutableList(), buildingName, versionName, versionCode)

        // baseApiUrl configures the OkHttp client, while apiUrl is passed separately to
        // createAccessApi.
        accessApiInstance = createAccessApi(
            createOkHttpClient(context, apiToken, baseApiUrl, enableHttpLogs, interceptors),
            apiUrl
        )

        this.sharedPreferences = sharedPreferences
        this.userIdCallback = userIdCallback
        this.appName = appName
        this.channelId = channelId
        this.notificationIconDrawableRes = notificationIconDrawableRes
        this.openDoorStringRes = openDoorStringRes

        // postValue delivers asynchronously, so observers see the NFC result later, on the main
        // thread.
        isNfcSupported.postValue(NfcSupportHelper.supportsNfc(context))
        // Runs last because performAccessAction returns early unless accessApiInstance and
        // accessConfig are both set. INIT_ACCESS also passes the scanning check.
        performAccessAction(AccessActions.INIT_ACCESS)
    }

    /** context **/
    private lateinit var contextRef: WeakReference<Context>
    /**
     * Throws if init never ran, and returns null once the Context has been collected.
     */
    val context get() = contextRef.get()

    /**
     * Checks only accessConfig, which init assigns before accessApiInstance.
     */
    fun isAccessInitialized() = this::accessConfig.isInitialized

    fun logAccessCardAction(
        accessCardActionType: AccessCardActionType, accessCardActionState: AccessCardActionState
    ) {
        // Several posts made before the main thread dispatches leave only the last value visible.
        accessCardAction.postValue(AccessCardAction(accessCardActionType, accessCardActionState))
    }

    /** Message Log **/
    val sampleLogging = SingleLiveEvent<String>()

    fun logAction(
        logLevel: LogLevel, tag: String, message: String?, kibanaMessage: KibanaMessage? = null
    ) {
        // For example, provider name P, tag "Scan", level INFO and message null give "P: Scan INFO
        // | result: null".
        val logMessage = "${accessConfig.cardProvider.name}: $tag ${logLevel.name} | result: $message"
        sampleLogging.postValue(logMessage)
        // Only calls that pass a KibanaMessage reach the remote logger; the others stay in
        // sampleLogging.
        kibanaMessage?.let {
            logEvent(logLevel, it)
        }
    }

    private fun logEvent(
        level: LogLevel, message: KibanaMessage, extras: Map<String, String> = mapOf()
    ) {
        // extras defaults to an empty map because logAction never passes any.
        logCallback.log(level, message, extras)
    }

    fun performAccessAction(accessAction: AccessActions) {
        // Calls made before init are ignored silently rather than throwing.
        if (!this::accessApiInstance.isInitialized || !this::accessConfig.isInitialized) return

        accessConfig.cardProvider.accessManager.let {
            // Throws IllegalStateException unless the card provider's manager is scanning, so
            // actions other than the init action run only while scanning.
            check(it.isScanning || accessAction == AccessActions.INIT_ACCESS)
            // The chosen action's function runs against the card provider's access manager.
            accessAction.actionFunction.invoke(it)
        }
    }
}
