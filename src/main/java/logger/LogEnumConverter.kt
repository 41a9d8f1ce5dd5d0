/*
 * Room type converters that store LogComponent and LogLevel as their toString text and read them
 * back with valueOf.
 */
package logger

import androidx.room.TypeConverter
import eu.dralania.sharrylogger.entity.LogComponent
import eu.dralania.sharrylogger.entity.LogLevel

class LogEnumConverter {
    @TypeConverter
    fun toLogComponent(value: String): LogComponent {
        // valueOf throws IllegalArgumentException when a stored string matches no constant.
        return LogComponent.valueOf(value)
    }

    @TypeConverter
    fun fromLogComponent(state: LogComponent): String {
        return state.toString()
    }

    @TypeConverter
    fun fromLogLevel(level: LogLevel): String {
        return level.toString()
    }

    @TypeConverter
    fun toLogLevel(level: String): LogLevel {
        return LogLevel.valueOf(level)
    }
}
