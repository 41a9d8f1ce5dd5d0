/*
 * Room database type whose only declared accessor returns the LogDao.
 */
package eu.dralania.sharrylogger.database

import androidx.room.RoomDatabase
import app.logger.db.LogDao

abstract class LogDatabase: RoomDatabase() {

    abstract fun logDao(): LogDao
}
