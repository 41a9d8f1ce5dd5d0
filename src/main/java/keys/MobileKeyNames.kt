/*
 * Collects the string read from each key returned by listMobileKeys, in list order, and uses an
 * empty string when that value is null. An exception is printed, and whatever names were gathered
 * before it are returned, so a failure gives a partial or empty list. decrypt keeps its loop index
 * in CipherState under that type's lock.
 */
package keys

import cipher.CipherState
import com.selbevia.origo.api.OrigoMobileKey
import com.selbevia.origo.api.g_2

object MobileKeyNames {
    private var key = 6734509921684928471L

    // Decodes an obfuscated string constant.
    private fun decrypt(encoded: String, seed: Int): String {
        val source = encoded.toCharArray()
        synchronized(CipherState.lock) {
            CipherState.multiplier = seed
            val result = CharArray(source.size)
            CipherState.index = 0
            while (CipherState.index < source.size) {
                val i = CipherState.index
                // Each char is XORed with seed times its index, then with key. toInt and toChar
                // keep only the low 16 bits, so only those bits of key affect the result.
                result[i] = ((source[i].code xor CipherState.multiplier * i).toLong() xor key).toInt().toChar()
                CipherState.index++
            }
            return String(result)
        }
    }

    @JvmStatic
    fun getMobileKeyNames(): List<String> {
        val mobileKeyNames: MutableList<String> = ArrayList<String>()
        try {
            val mobileKeys = g_2.f()
            val headers: List<OrigoMobileKey> = mobileKeys.i().listMobileKeys()
            for (i in headers.indices) {
                val name = headers[i].b().b()
                mobileKeyNames.add((if (name != null) name else ""))
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return mobileKeyNames
    }
}
