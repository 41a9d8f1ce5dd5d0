package eu.dralania.sharrylogger.entity

/**
 * levelName is the lowercase string that appears in logs; the constant name is what the database
 * stores.
 */
enum class LogLevel(val levelName: String) {
    CRITICAL("critical"),
    ERROR("error"),
    WARNING("warning"),
    INFO("info");
}
