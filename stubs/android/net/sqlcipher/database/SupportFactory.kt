/*
 * Stand-in for SQLCipher's Room support factory (net.sqlcipher.database.SupportFactory). SQLCipher's own
 * native library is built for Android devices only and loads on no other host, so this hands the database
 * on to the platform's SQLite (androidx.sqlite's framework helper), unencrypted; the passphrase is kept
 * but not applied.
 */
package net.sqlcipher.database

import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

class SupportFactory(private val passphrase: ByteArray) : SupportSQLiteOpenHelper.Factory {
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper =
        FrameworkSQLiteOpenHelperFactory().create(configuration)
}
