/*
 * Stand-in for SQLCipher's SQLiteDatabase (net.sqlcipher.database), of which the app calls only getBytes:
 * the passphrase as UTF-8 bytes (see SupportFactory.kt for why SQLCipher itself is not used here).
 */
package net.sqlcipher.database

object SQLiteDatabase {
    @JvmStatic
    fun getBytes(passphrase: CharArray): ByteArray = String(passphrase).toByteArray(Charsets.UTF_8)
}
