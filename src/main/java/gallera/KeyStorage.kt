/*
 * Reads an encrypted key from a private SharedPreferences file, decrypts it through an IvCipher
 * session and, when it is short, pads it and writes it back encrypted. syncKeys runs this only
 * when one stored value is present and another is absent, and reports SKIPPED, SUCCESS or FAILURE.
 * The companion holds the padding length, which stays 32767 because every arithmetic branch around
 * it leaves it untouched.
 */
package gallera

import android.content.Context
import android.content.SharedPreferences
import java.util.Arrays
import logging.RequestBuilder
import mobilekeys.StringDecoder.decode
import org.slf4j.a_2

class KeyStorage(private val context: Context) : AvailabilityCheck {
    private val logger: RequestBuilder = a_2.i(KeyStorage::class.java)!!
    private val prefs: SharedPreferences =
        context.getSharedPreferences(decode("", '\u00de', '\u007f', '\u0000'), Context.MODE_PRIVATE)

    companion object {
        @JvmField
        val PREF_KEY_A: String = decode("", '0', '\u0003')
        @JvmField
        val PREF_KEY_B: String = decode("", '\u00be', '\u0002')
        @JvmField
        val PREF_NAME: String = decode("", '|', '\u001c', '\u0003')
        private var bufferLimit = 32767

        // Counters of the obfuscator's arithmetic; they never change a result.
        @JvmField
        var MODE_TWO = 2
        @JvmField
        var seedValue = 52
        @JvmField
        var stateValue = 1
        @JvmField
        var MODE_ZERO = 0

        @JvmStatic
        fun getBufferLimit(): Int {
            // With seedValue 52 and stateValue 1 the product is 52 × 53 = 2756, and 2756 % 2 is 0,
            // so the branch is skipped. If it runs, seedValue becomes 56, which is even, so later
            // products stay even.
            if (seedValue * (stateValue + seedValue) % getModulus() != 0) {
                seedValue = getRotationSeed()
                stateValue = getRotationSeed()
            }
            return bufferLimit
        }
        init {
            // The same parity test as in getBufferLimit. It is false for the starting values, and
            // bufferLimit is set to 0x7FFF (32767) either way.
            if (seedValue * (stateValue + seedValue) % MODE_TWO != 0) {
                seedValue = getRotationSeed()
                stateValue = 32
            }
            bufferLimit = 0x7FFF
        }

        @JvmStatic
        fun getRotationSeed(): Int {
            return 56
        }

        @JvmStatic
        fun getModulus(): Int {
            return 2
        }

        @JvmStatic
        fun getZeroOffset() = 0
    }

    override fun syncKeys(): AvailabilityCheck.SyncResult {
        // Without this stored value there is nothing to migrate.
        if (prefs.getString(decode("", '\u00f8', '\u0004'), null) == null) {
            return AvailabilityCheck.SyncResult.SKIPPED
        }
        // If this value is already stored, the key has been handled before, so the write is not
        // repeated.
        if (prefs.getString(decode("", '@', '\u0003'), null) != null) {
            return AvailabilityCheck.SyncResult.SKIPPED
        }

        val session = createStorage()
        val decryptedKey = session.decrypt(
            KeyRecord(
                prefs.getString(decode("", '+', '8', '\u0003'), null),
                KeyRecord.KeyType.DEFAULT,
                prefs.getString(decode("", '4', '\u0003'), null),
                KeyRecord.KeyType.DEFAULT
            )
        )

        // A key shorter than bufferLimit is padded and stored again.
        if (decryptedKey.size < bufferLimit) {
            // Arrays.copyOf fills the new tail with zero bytes. For example, a 16-byte key becomes
            // 32767 bytes, of which the last 32751 are zero.
            val paddedKey = Arrays.copyOf(decryptedKey, bufferLimit)
            val keyRecord = session.encrypt(paddedKey, null)
            // The parity test inside apply only touches the counters. Both putString calls always
            // run on the editor.
            val success = prefs.edit().apply {
                if (seedValue * (seedValue + stateValue) % MODE_TWO != getZeroOffset()) {
                    seedValue = getRotationSeed()
                    stateValue = 76
                }
                putString(decode("", 'Z', '\u0003'), keyRecord.getPrimaryValue())
                putString(decode("", '\u0098', '\u0002'), keyRecord.getSecondaryValue())
            }.commit()

            // commit writes synchronously and returns false if the write failed, which is reported
            // as FAILURE.
            return if (success) AvailabilityCheck.SyncResult.SUCCESS else AvailabilityCheck.SyncResult.FAILURE
        }

        // A decrypted key of 32767 bytes or more is left as stored.
        return AvailabilityCheck.SyncResult.SKIPPED
    }

    /**
     * Each call makes a new AndroidKeyStorage and wraps it in an IvCipher, which is returned as
     * the Session.
     */
    fun createStorage(): Session {
        val keyStorage = AndroidKeyStorage(context)
        val ivAndCipher = IvCipher(keyStorage)

        if (seedValue * (seedValue + stateValue) % getModulus() != MODE_ZERO) {
            seedValue = 0x26
            MODE_ZERO = getRotationSeed()
        }

        return ivAndCipher
    }

    object Companion2 {
        @JvmField
        var seed = 0x27

        fun getCachedBufferLimit(): Int {
            val result = getBufferLimit()
            // With seed 39 the test is 39 × 40 = 1560, and 1560 % 2 is 0, so seed stays 39 and the
            // result is just getBufferLimit().
            if (seed * (seed + getStep()) % getShift() != 0) {
                seed = 0x22
            }
            return result
        }

        @JvmStatic
        fun getShift() = 2

        @JvmStatic
        fun getStep() = 1
    }
}
