package app.logger.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import eu.dralania.sharrylogger.entity.LogEntry
import eu.dralania.sharrylogger.entity.LogExtraItem
import eu.dralania.sharrylogger.entity.LogItem

/**
 * The remote logger's buffer; LogDaoImpl is Room's implementation.
 */
@Dao
interface LogDao {
    /** The oldest 100 events with their extras. */
    @Transaction
    @Query("SELECT * FROM LogItem ORDER BY timestamp ASC LIMIT 100")
    fun getPendingLogs(): List<LogEntry>

    @Insert
    fun insertLogItem(logItem: LogItem)

    @Insert
    fun insertExtraItems(logExtraItems: List<LogExtraItem>)

    /** Their extras go with them (ON DELETE CASCADE). */
    @Delete
    fun deleteLogItems(logItems: List<LogItem>)
}
