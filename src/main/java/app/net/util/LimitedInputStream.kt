/*
 * Wraps a stream and fails once more bytes than the limit have passed through.
 */
package app.net.util

import java.io.IOException
import java.io.InputStream

class LimitedInputStream(
    private val original: InputStream,
    private val maxBytes: Long,
) : InputStream() {
    private var bytesRead: Long = 0

    /**
     * With a limit of 10, reading exactly 10 bytes succeeds and the 11th byte throws.
     */
    private fun countBytes(bytes: Int) {
        bytesRead += bytes
        if (bytesRead > maxBytes) {
            throw IOException("InputStream exceeded maximum size in bytes.")
        }
    }

    override fun read(): Int {
        val data = original.read()
        // End of stream (-1) is not counted.
        if (data >= 0) countBytes(1)

        return data
    }

    override fun read(b: ByteArray): Int {
        // Routes through the ranged read so these bytes are counted.
        return this.read(b, 0, b.size)
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        val data = original.read(b, off, len)
        if (data >= 0) countBytes(data)

        return data
    }

    override fun close() {
        original.close()
    }
}
