package app.net.util

import org.bouncycastle.util.encoders.Base64

/**
 * Decodes Base64 to a byte array or encodes a byte array to Base64.
 */
object Base64Codec {

    /**
     * Decodes a Base64 encoded string to a byte array
     *
     * @param data: data as a Base64 String
     *
     * @return data as a byte array
     */
    fun decode(data: String): ByteArray = Base64.decode(data)

    /**
     * Encodes a byte array to a Base64 String
     *
     * @param data: data as a byte array
     *
     * @return String of the Base64 encoded data
     */
    fun encode(data: ByteArray): String = Base64.toBase64String(data)
}
