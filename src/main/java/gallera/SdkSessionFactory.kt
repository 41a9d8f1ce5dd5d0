/*
 * Creates the BLE advertiser session on Lollipop (API 21) or later. On older platforms it throws
 * IllegalStateException instead of returning a session.
 */
package gallera

import android.content.Context
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.LOLLIPOP

import text.ContentBlock

internal class SdkSessionFactory {
    companion object {
        @JvmStatic
        fun create(context: Context, secureElement:  SecureElement, config: AdvertiseConfig, eventBus: EventBus): ReaderState {
            return if (SDK_INT >= LOLLIPOP) {
                BleAdvertiser(context, secureElement, config, eventBus)
            } else {
                // Report the running platform version by its code name
                val fields = Build.VERSION_CODES::class.java.fields
                // Finds by reflection the first VERSION_CODES constant equal to the running level
                // and appends its field name to the message. If no constant matches, first throws
                // NoSuchElementException.
                val field = fields.first { it.getInt(null) == SDK_INT }
                throw IllegalStateException(ContentBlock.concat(StringDecoder.decodeKeyed("", '\u00db', '\u00ee', '\u0002'), field.name))
            }
        }
    }
}
