/*
 * Detects the size-limit failure by matching LimitedInputStream's exact exception message.
 */
package app.net.util

fun Exception.isTooBigException() =
    message == "InputStream exceeded maximum size in bytes."
