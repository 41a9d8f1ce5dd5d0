/*
 * Contract for sending a leveled message, with optional string key-value data, to remote logging.
 */
package eu.dralania.sharryaccess.domain.entity

import eu.dralania.sharrylogger.entity.KibanaMessage
import eu.dralania.sharrylogger.entity.LogLevel

interface RemoteLogger {
    fun log(level: LogLevel, message: KibanaMessage, data: Map<String, String>?)
}
