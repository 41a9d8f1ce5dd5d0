package eu.dralania.sharrylogger.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * One logged event, a row of the LogItem table until the worker has shipped it.
 */
@Entity
class LogItem(
    id: String?,
    val userId: String,
    val subComponent: LogComponent,
    val timestamp: Long,
    val level: LogLevel,
    val message: String,
    val version: String,
    val packageName: String
) {
    // A new item (id null) gets its id here, so its extras can point at it before the insert.
    @PrimaryKey
    val id: String = id ?: UUID.randomUUID().toString()
}
