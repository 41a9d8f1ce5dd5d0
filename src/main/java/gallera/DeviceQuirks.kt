/*
 * Reads the device's manufacturer, product and model from Build once, when the class loads, and
 * passes them to each matcher in turn. The first matcher that returns true yields MATCHED; if none
 * does, the result is NOT_MATCHED. By default the set holds only ManufacturerMatcher, which
 * ignores model.
 */
package gallera

import android.os.Build
import callbacks.ThreeArgCallback
import java.util.Locale
import logging.RequestBuilder
import org.slf4j.a_2

/**
 * Matches the current device's manufacturer, model and product against a set
 * of matchers.
 */
class DeviceQuirks(val matchers: Set<ThreeArgCallback<String, String, String, Boolean>> = setOf(ManufacturerMatcher)) {

    companion object {
        private var defaultValue: String = StringDecoder.decodeTwoKeys("", '9', '\u0001')
        private val manufacturer: String
        private val product: String
        private val model: String

        /**
         * Non-null Build values are lowercased with the default locale, so matchers must compare
         * against lowercase text. A null field takes the decoded fallback, which also overwrites
         * defaultValue's initial value.
         */
        init {
            // used when a Build field is unavailable
            val fallback = StringDecoder.decodeTwoKeys("", '\u00f1', '\u0004')
            defaultValue = fallback
            manufacturer = Build.MANUFACTURER?.lowercase(Locale.getDefault()) ?: fallback
            product = Build.PRODUCT?.lowercase(Locale.getDefault()) ?: fallback
            model = Build.MODEL?.lowercase(Locale.getDefault()) ?: fallback
        }
    }

    private val logger: RequestBuilder = a_2.i(DeviceQuirks::class.java)!!

    fun matchDevice(): ConnectionOptions.MatchResult {
        // An empty matcher set returns NOT_MATCHED.
        for (matcher in matchers) {
            if (matcher.invoke(manufacturer, model, product)) {
                return ConnectionOptions.MatchResult.MATCHED
            }
        }
        return ConnectionOptions.MatchResult.NOT_MATCHED
    }

    /** Default matcher: compares manufacturer and product against fixed values. */
    private object ManufacturerMatcher : ThreeArgCallback<String, String, String, Boolean> {
        override fun invoke(manufacturer: String, model: String, product: String): Boolean {
            // Both manufacturer and product must match.
            return manufacturer == StringDecoder.decodeTwoKeys("", '\u00a4', '\u0002') &&
                product == StringDecoder.decodeThreeKeys("", '\u00f3', '\u00a4', '\u0000')
        }
    }
}
