/*
 * Captures the exception's printed stack trace as a single string.
 */
package app.net.util

import java.io.PrintWriter
import java.io.StringWriter

fun Exception.stringStackTrace(): String = StringWriter().use { sw ->
    PrintWriter(sw).use { this.printStackTrace(it) }
    sw.toString()
}
