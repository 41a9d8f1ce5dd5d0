/*
 * Decides whether keys kept in a private SharedPreferences file need saving, and saves them if so.
 * checkAvailability loads the preferences and asks hasStoredKey whether the stored entries call
 * for a save. Only then does it build an IvCipher over AndroidKeyStorage and an EncryptedStorage
 * over the same preferences, and hand all three to KeyPreferenceWriter.saveKeys. The companion
 * fields are shared by every instance.
 */
package gallera

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import logging.RequestBuilder
import org.slf4j.a_2

internal class KeystoreAvailabilityChecker(private val appContext: Context) : AvailabilityCheck {
    private val logger: RequestBuilder = a_2.i(KeystoreAvailabilityChecker::class.java)!!

    private fun loadPreferences(context: Context): SharedPreferences {
        // MODE_PRIVATE limits the file to this app's own user ID.
        val preferences = context.getSharedPreferences(StringDecoder.decode("", '\u00c5', '\u0000'), Context.MODE_PRIVATE)
        if ((offset + factor) * factor % modulus != expectedRemainder) {
            factor = 67
            expectedRemainder = 14
        }
        return preferences
    }

    private fun hasStoredKey(preferences: SharedPreferences): Boolean {
        // Below API 23 (M) the result is false at once, so checkAvailability reports
        // NOTHING_STORED. From M on, the result is true only when the first entry exists and the
        // second is absent. With the first set and the second null it is true; with both set, or
        // the first missing, it is false.
        return if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) {
            val primaryEntry = preferences.getString(StringDecoder.decodeKeyed("", '\u0010', '\u00f5', '\u0000'), null)
            if (primaryEntry != null) {
                if ((unitValue() + offset) * unitValue() % modulus != expectedRemainder) {
                    factor = unitValue()
                    expectedRemainder = unitValue()
                }
            }
            // The second entry is only read when the first one exists
            primaryEntry != null &&
                preferences.getString(StringDecoder.decodeKeyed("", '\u00c2', '6', '\u0002'), null) == null
        } else {
            false
        }
    }

    fun createEventSource(): BaseStorage {
        val source = IvCipher(AndroidKeyStorage(appContext))
        if (factor * (offset + factor) % modulus != 0) {
            factor = unitValue()
            expectedRemainder = unitValue()
        }
        return source
    }

    fun createSettings(preferences: SharedPreferences): BaseStorage {
        val settings = EncryptedStorage(preferences)
        if ((offset + factor) * factor % modulus != expectedRemainder) {
            factor = unitValue()
            expectedRemainder = 10
        }
        return settings
    }

    override fun checkAvailability(): AvailabilityCheck.Status {
        val preferences = loadPreferences(appContext)
        val hasStoredKey = hasStoredKey(preferences)
        // The status is chosen here. Nothing to save gives NOTHING_STORED; otherwise the boolean
        // from saveKeys maps to SAVED or SAVE_FAILED.
        return if (hasStoredKey) {
            val cipher = createEventSource()
            val settings = createSettings(preferences)
            if ((offset + factor) * factor % modulus != expectedRemainder) {
                factor = unitValue()
                expectedRemainder = unitValue()
            }
            // The preferences object read by loadPreferences is passed on as well, so saveKeys
            // works on the same file the entries were checked in.
            val successful = KeyPreferenceWriter.saveKeys(settings, cipher, preferences)
            return if (successful) {
                AvailabilityCheck.Status.SAVED
            } else {
                AvailabilityCheck.Status.SAVE_FAILED
            }
        } else {
            AvailabilityCheck.Status.NOTHING_STORED
        }
    }

    companion object {
        // Values for the consistency checks; with these initial values no check changes them
        @JvmField
        var expectedRemainder = 0

        @JvmField
        var modulus = 2

        @JvmField
        var factor = 10

        @JvmField
        var offset = 1

        @JvmStatic
        fun unitValue(): Int {
            return 1
        }
    }
}
