/*
 * Formats a Date with a SimpleDateFormat whose pattern decode builds on each call, by reading its
 * input back to front and mapping each element through map, less charOffset. decode keeps its loop
 * length and index in the shared TextCipherState fields and holds that type's lock throughout, so
 * other code synchronizing on it cannot interleave.
 */
package keys

import android.text.TextUtils
import cipher.TextCipherState
import java.text.SimpleDateFormat
import java.util.Date

object DateFormatter {
    private var map = CharArray(0)
    private var charOffset = 295
    /**
     * useBytes is checked before useChars. Both start true, and nothing in this object changes
     * them, so decode takes the byte branch.
     */
    private var useChars = true
    private var useBytes = true

    // Decodes an obfuscated string constant from bytes, chars or codes, read back to front.
    private fun decode(shift: Int, text: String?, codes: IntArray?, encoded: String): String {
        val dateFormat = (encoded as java.lang.String).getBytes("")
        val chars = text?.toCharArray()
        synchronized(TextCipherState.lock) {
            if (useBytes) {
                TextCipherState.length = dateFormat.size
                val result = CharArray(TextCipherState.length)
                TextCipherState.index = 0
                while (TextCipherState.index < TextCipherState.length) {
                    val i = TextCipherState.index
                    // Output slot i takes input element length-1-i, so with three bytes result[0]
                    // comes from byte 2. Here the byte is added to shift to index map, while the
                    // other two branches subtract shift.
                    result[i] =
                        (this.map[dateFormat[TextCipherState.length - 1 - i] + shift].code - charOffset).toChar()
                    TextCipherState.index = i + 1
                }

                return String(result)
            } else if (useChars) {
                TextCipherState.length = chars!!.size
                val result = CharArray(TextCipherState.length)
                TextCipherState.index = 0
                while (TextCipherState.index < TextCipherState.length) {
                    val i = TextCipherState.index
                    result[i] = (this.map[chars[TextCipherState.length - 1 - i]
                        .code - shift].code - charOffset).toChar()
                    TextCipherState.index = i + 1
                }

                return String(result)
            } else {
                TextCipherState.length = codes!!.size
                val result = CharArray(TextCipherState.length)
                TextCipherState.index = 0
                while (TextCipherState.index < TextCipherState.length) {
                    val i = TextCipherState.index
                    result[i] =
                        (this.map[codes[TextCipherState.length - 1 - i] - shift].code - charOffset).toChar()
                    TextCipherState.index = i + 1
                }

                return String(result)
            }
        }
    }

    fun formatDate(date: Date): String {
        // getCapsMode reports only the modes requested in its last argument, so passing 0 gives 0
        // and a shift of 127. intern lets equal patterns share one String instance.
        return SimpleDateFormat(
            decode(
            127 - TextUtils.getCapsMode(
                "",
                0,
                0,
            ), null, null, "").intern()).format(date)
    }
}
