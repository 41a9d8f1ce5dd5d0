/*
 * Computes an HMAC-SHA256 over the input's UTF-8 bytes, keyed by the key's UTF-8 bytes, and
 * returns lowercase hex with each byte padded to two digits, so the result is always 64
 * characters.
 */
package app.util

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

private fun toHex(bytes: ByteArray): String {
    val sb = StringBuilder()
    var i = 0
    while (i < bytes.size) {
        val b = bytes[i]
        
        val unsigned = b.toInt() and 0xff
        val hex = Integer.toHexString(unsigned)
        if (hex.length == 1) {
            sb.append('0')
        }
        sb.append(hex)
        i += 1
    }
    return sb.toString()
}

fun hmacSha256(input: String, key: String): String {
    val sha256_HMAC = Mac.getInstance("HmacSHA256")
    sha256_HMAC.init(SecretKeySpec(key.toByteArray(), "HmacSHA256"))
    
    val hash = sha256_HMAC.doFinal(input.toByteArray())
    return toHex(hash)
}
