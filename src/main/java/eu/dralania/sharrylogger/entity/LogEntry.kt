package eu.dralania.sharrylogger.entity

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A stored event with its extra fields, as read back for sending.
 */
class LogEntry(
    @Embedded val logItem: LogItem,
    @Relation(parentColumn = "id", entityColumn = "logItemId")
    val attributes: List<LogExtraItem>
)
