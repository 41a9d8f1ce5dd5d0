/*
 * Maps a LogEntry to its JSON form. The timestamp is printed as an ISO date-time, and version and
 * package_name are merged with the entry's attributes, where an attribute with the same key wins.
 */
package app.logging3

import eu.dralania.sharrylogger.json.entity.LogItemJson
import eu.dralania.sharrylogger.entity.LogEntry
import org.joda.time.format.ISODateTimeFormat

object LogItemMapper {
	fun toJson(entity: LogEntry): LogItemJson {
		return LogItemJson(
				entity.logItem.userId, entity.logItem.subComponent.componentName, ISODateTimeFormat.dateTime().print(entity.logItem.timestamp),
				entity.logItem.level.levelName, entity.logItem.message,
				hashMapOf(
						"version" to entity.logItem.version,
						"package_name" to entity.logItem.packageName
				) + entity.attributes.map { it.param to it.data }.toMap()
		)
	}
}
