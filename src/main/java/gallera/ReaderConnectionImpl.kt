/*
 * Implements the reader controller by delegating work to other components. BLE scanning goes to
 * BleScanService, reader listing and opening to the scan configuration's root opening trigger, and
 * network readers to NetworkReaderController. HCE and NFC-tag openings are handled by component
 * toggles. startScanning does not start the service unconditionally: scheduleScan starts it only
 * while this process is in the foreground. Otherwise it reposts itself through ScanRetryTask every
 * 200 ms until the attempts run out, and both start and stop clear those pending retries.
 */
package gallera

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.AlarmManager
import android.app.DownloadManager
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.app.SearchManager
import android.app.UiModeManager
import android.app.job.JobScheduler
import android.app.usage.NetworkStatsManager
import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import android.media.AudioManager
import android.media.MediaRouter
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build.VERSION.SDK_INT
import android.os.Handler
import android.os.PowerManager
import android.os.Process
import android.os.Vibrator
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import com.assaabloy.mobilekeys.api.ReaderConnectionController
import com.assaabloy.mobilekeys.api.ble.BleScanService
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.ServiceNotInForegroundException
import com.assaabloy.mobilekeys.api.hce.HceService
import com.assaabloy.mobilekeys.api.hce.NfcParameters
import com.assaabloy.mobilekeys.api.network.NetworkParameters
import com.assaabloy.mobilekeys.api.network.NetworkReaderController
import com.assaabloy.mobilekeys.api.network.NfcTagNetworkReaderActivity
import com.assaabloy.mobilekeys.api.util.AndroidComponentUtil

import org.slf4j.a_2

import kotlin.reflect.KClass

internal class ReaderConnectionImpl(
    context: Context,
    private val scanConfiguration: ScanConfiguration,
    private val nfcParameters: NfcParameters,
    val networkReaderController: NetworkReaderController
) : ReaderConnectionController {

    /**
     * Keeping the application context means this long-lived controller never holds an Activity.
     */
    private val context: Context = context.applicationContext
    private val logger = a_2.i(ReaderConnectionImpl::class.java)!!

    /**
     * The answer comes from whether BleScanService is running, not from a flag kept here, so a
     * service started by another path also counts.
     */
    override fun isScanning(): Boolean {
        return AndroidComponentUtil.isServiceRunning(context, BleScanService::class.java)
    }

    override fun startScanning() {
        // This fails before any handler work is cleared or scheduled.
        if (!scanConfiguration.allowBackgroundScanning()) {
            throw ServiceNotInForegroundException(StringDecoder.decode("", 'z', '\u0001'))
        }
        // Dropping queued retries first means a repeated call restarts the countdown instead of
        // stacking a second retry chain.
        handler.removeCallbacksAndMessages(null)
        // Starting with 3, checks run at 0, 200, 400 and 600 ms, with attempts 3, 2, 1 and 0. If
        // the app is still in the background after the fourth check, nothing starts and no error
        // is raised.
        scheduleScan(3)
    }

    override fun startForegroundScanning(notification: Notification?) {
        if (notification == null) {
            throw IllegalArgumentException(StringDecoder.decode("", '\u009d', '\u0003'))
        }
        BleScanService.startForegroundScanning(context, notification)
    }

    override fun stopScanning() {
        handler.removeCallbacksAndMessages(null)
        BleScanService.stopScanning(context)
    }

    /**
     * Builds the same list that listReaders returns and counts it.
     */
    override fun countReaders(): Int {
        return scanConfiguration.rootOpeningTrigger.listReaders().size
    }

    override fun getScanConfiguration(): ScanConfiguration {
        return scanConfiguration
    }

    override fun getNfcParameters(): NfcParameters {
        return nfcParameters
    }

    override fun getNetworkParameters(): NetworkParameters {
        return networkReaderController.networkConfiguration()
    }

    override fun listReaders(): List<Reader> {
        return scanConfiguration.rootOpeningTrigger.listReaders()
    }

    override fun openReader(reader: Reader, openingType: OpeningType) {
        scanConfiguration.rootOpeningTrigger.openReader(reader, openingType)
    }

    override fun openNetworkReader(uri: String) {
        networkReaderController.openNetworkReader(Uri.parse(uri))
    }

    override fun enableNetworkOpeningsViaNfc() {
        NfcTagNetworkReaderActivity.setEnabled(true)
    }

    override fun disableNetworkOpeningsViaNfc() {
        NfcTagNetworkReaderActivity.setEnabled(false)
    }

    override fun enableHce() {
        // Host card emulation needs API 19 or later. On older devices enableHce and disableHce do
        // nothing and raise no error.
        if (SDK_INT >= 19) {
            AndroidComponentUtil.toggleComponent(context, HceService::class.java, true)
        }
    }

    override fun disableHce() {
        if (SDK_INT >= 19) {
            AndroidComponentUtil.toggleComponent(context, HceService::class.java, false)
        }
    }

    /**
     * Each call either starts the service or, while attempts remain above zero, posts one retry
     * that comes back with one fewer attempt.
     */
    private fun scheduleScan(attemptsLeft: Int) {
        if (isAppInForeground()) {
            BleScanService.startScanning(context)
        } else if (attemptsLeft > 0) {
            handler.postDelayed(ScanRetryTask(this, attemptsLeft), 200)
        }
    }

    private fun isAppInForeground(): Boolean {
        val applicationContext = context.applicationContext
        val getService: (String) -> Any? = { name -> applicationContext.getSystemService(name) }
        // Maps the requested manager class to its system service name
        val serviceClass: KClass<*> = ActivityManager::class
        // The chosen name is passed to getSystemService below and the result is cast to
        // ActivityManager, so the branch taken must yield the activity service name. A class with
        // no matching branch throws UnsupportedServiceException.
        val serviceName = when (serviceClass) {
            PowerManager::class -> StringDecoder.decode("", '\u0005', '\u0003')
            WindowManager::class -> StringDecoder.decodeKeyed("", '=', '\u00ea', '\u0001')
            LayoutInflater::class -> StringDecoder.decode("", '5', '\u0000')
            ActivityManager::class -> StringDecoder.decode("", 'T', '\u0005')
            AlarmManager::class -> StringDecoder.decode("", '.', '\u0000')
            NotificationManager::class -> StringDecoder.decodeKeyed("", 'X', '$', '\u0002')
            KeyguardManager::class -> StringDecoder.decode("", '\u00be', '\u0000')
            LocationManager::class -> StringDecoder.decode("", '\u00e6', '\u0004')
            SearchManager::class -> StringDecoder.decodeKeyed("", '\u0008', 'v', '\u0002')
            Vibrator::class -> StringDecoder.decodeKeyed("", '\u0096', '\u001f', '\u0002')
            ConnectivityManager::class -> StringDecoder.decodeKeyed("", '\u009f', '^', '\u0002')
            WifiManager::class -> StringDecoder.decode("", '\u00cc', '\u0001')
            AudioManager::class -> StringDecoder.decode("", '\u00cd', '\u0002')
            MediaRouter::class -> StringDecoder.decode("", '\u00c7', '\u0003')
            TelephonyManager::class -> StringDecoder.decode("", '\u00c2', '\u0000')
            InputMethodManager::class -> StringDecoder.decodeKeyed("", '.', '\u008b', '\u0003')
            UiModeManager::class -> StringDecoder.decode("", '\u0012', '\u0002')
            DownloadManager::class -> StringDecoder.decode("", '\u00aa', '\u0004')
            BluetoothManager::class -> StringDecoder.decodeKeyed("", '\u00ef', '\u00b3', '\u0003')
            BatteryManager::class -> StringDecoder.decodeKeyed("", 'i', '%', '\u0001')
            JobScheduler::class -> StringDecoder.decode("", ']', '\u0000')
            SubscriptionManager::class -> StringDecoder.decodeKeyed("", '\u00a1', 'I', '\u0001')
            NetworkStatsManager::class -> StringDecoder.decode("", '2', '\u0000')
            else -> throw UnsupportedServiceException(ActivityManager::class.g()!!)
        }
        // A null process list makes the check answer false, so scheduleScan retries or gives up
        // rather than starting.
        val importance = ((getService(serviceName) as ActivityManager).runningAppProcesses
            ?: return false)
            .firstOrNull { it.pid == Process.myPid() }?.importance
        // Lower importance means a more visible process. IMPORTANCE_FOREGROUND (100) passes, while
        // IMPORTANCE_VISIBLE (200) does not, and a missing entry for this pid leaves importance
        // null and the result false.
        return importance != null && importance <= RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    private class ScanRetryTask(
        private val readerConnectionImpl: ReaderConnectionImpl,
        private val attemptsLeft: Int
    ) : Runnable {

        override fun run() {
            readerConnectionImpl.scheduleScan(attemptsLeft - 1)
        }
    }

    /**
     * Created lazily on first use, so retry posts and the cancellations in startScanning and
     * stopScanning all go through one Handler.
     */
    private val handler: Handler by lazy(HandlerHolder.handlerInitializer)
}
