/*
 * Holds a log server's public key, optional expiry and the key's SHA-256 hash.
 */
package garmeza

import app.net.util.sha256Hash
import java.security.PublicKey

@Suppress("ArrayInDataClass")
internal data class LogServer(
        val key: PublicKey,
        val validUntil: Long?
) {
    companion object
    val keyHash: ByteArray = key.sha256Hash()
}
