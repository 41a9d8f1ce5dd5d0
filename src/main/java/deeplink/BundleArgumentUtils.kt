package deeplink

import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavController

/**
 * Deep links of the app: the URI a destination registers and the intent data that opens it, and
 * the arguments a deep-linked destination receives.
 */
object BundleArgumentUtils {

    fun getDeepLinkUri(deepLinkName: String): String = "swp://app/$deepLinkName"

    /**
     * The extras of the deep link intent that opened the destination, or null when the destination
     * was not opened from a deep link.
     */
    @Suppress("DEPRECATION")
    fun extractArguments(arguments: Bundle): Bundle? =
        arguments.getParcelable<Intent>(NavController.KEY_DEEP_LINK_INTENT)?.extras
}
