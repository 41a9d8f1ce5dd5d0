/*
 * Computes the SHA-256 digest of a public key's encoded bytes.
 */
package app.net.util

import java.security.MessageDigest
import java.security.PublicKey

fun PublicKey.sha256Hash(): ByteArray =
    MessageDigest.getInstance("SHA-256").digest(encoded)
