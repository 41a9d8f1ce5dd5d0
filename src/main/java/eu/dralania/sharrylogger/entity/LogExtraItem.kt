package eu.dralania.sharrylogger.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * One extra field (param = data) of a logged event; deleted with its LogItem.
 */
@Entity(
    foreignKeys = [ForeignKey(
        entity = LogItem::class,
        parentColumns = ["id"],
        childColumns = ["logItemId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("logItemId")]
)
class LogExtraItem(
    id: String?,
    val logItemId: String,
    val param: String,
    val data: String
) {
    @PrimaryKey
    val id: String = id ?: UUID.randomUUID().toString()
}
