/*
 * Reads header lines from a buffered source until it reaches an empty line. One 256 KiB budget is
 * shared by every line this reader reads.
 */
package http

import okio.BufferedSource as LineSource
import java.io.EOFException
import okhttp3.Headers

internal class HeaderReader(private val source: LineSource) {
  // remaining number of bytes allowed for all header lines together
  private var headerLimit: Long = HEADER_LIMIT.toLong()

  @Throws(EOFException::class)
  fun readHeaders(): Headers {
    val result = Headers.Builder()
    while (true) {
      val line = readLine()
      if (line.isEmpty()) break
      result.add(line)
    }
    return result.build()
  }

  @Throws(EOFException::class)
  fun readLine(): String {
    // Throws EOFException if no line terminator appears within the remaining budget or before the
    // stream ends. Each line's character length is then deducted from that budget.
    val line = source.readUtf8LineStrict(headerLimit)
    headerLimit -= line.length.toLong()
    return line
  }

  companion object {
    private const val HEADER_LIMIT = 256 * 1024
  }
}
