/*
 * Builds a Room log database named after the app package plus ".logger", encrypted through
 * SQLCipher with the given key, and returns its DAO.
 */
package logger

import android.content.Context
import androidx.room.Room
import eu.dralania.sharrylogger.database.LogDatabase
import app.logger.db.LogDao
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory

object LogDatabaseFactory {
    fun createLogDatabase(context: Context, databaseEncryptionKey: String): LogDao {
        val name = context.packageName + ".logger"
        // When no migration is supplied, a schema version change recreates the database and loses
        // stored logs instead of throwing.
        val db: LogDao = Room.databaseBuilder(context, LogDatabase::class.java, name)
            .fallbackToDestructiveMigration()
            .openHelperFactory(SupportFactory(SQLiteDatabase.getBytes(databaseEncryptionKey.toCharArray())))
            .build().logDao()
        return db
    }
}
