package emulator

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

/**
 * Tells whether the app runs in an Android emulator, from the build properties the emulator images
 * ship with and, when asked, from the emulator's telephony defaults.
 */
class EmulatorDetector private constructor(private val context: Context) {

    private var checkTelephony = false

    fun setCheckTelephony(checkTelephony: Boolean): EmulatorDetector = apply {
        this.checkTelephony = checkTelephony
    }

    fun detect(onResult: (Boolean) -> Unit) {
        onResult(hasEmulatorBuild() || (checkTelephony && hasEmulatorTelephony()))
    }

    private fun hasEmulatorBuild(): Boolean =
        Build.FINGERPRINT.startsWith("generic") ||
            Build.FINGERPRINT.startsWith("unknown") ||
            Build.HARDWARE in listOf("goldfish", "ranchu", "vbox86") ||
            Build.MODEL.contains("google_sdk") ||
            Build.MODEL.contains("Emulator") ||
            Build.MODEL.contains("Android SDK built for") ||
            Build.MANUFACTURER.contains("Genymotion") ||
            Build.PRODUCT.startsWith("sdk") ||
            Build.PRODUCT == "google_sdk" ||
            (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))

    /**
     * The emulator's radio reports "Android" as its network operator.
     */
    private fun hasEmulatorTelephony(): Boolean {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return telephonyManager?.networkOperatorName == "Android"
    }

    companion object {
        fun with(context: Context): EmulatorDetector = EmulatorDetector(context)
    }
}
