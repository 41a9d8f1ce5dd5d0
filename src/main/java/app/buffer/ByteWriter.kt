/*
 * Wraps a heap ByteBuffer in a chainable writer: putInt and flip return the same writer, and
 * toByteArray returns the backing array.
 */
package app.buffer

import java.nio.Buffer
import java.nio.ByteBuffer

class ByteWriter(private val buffer: ByteBuffer) {
	companion object Factory {
		fun allocate(capacity: Int) = ByteWriter(ByteBuffer.allocate(capacity))
	}
	
	fun toByteArray() = buffer.array()
	
	fun flip() = this.also { (buffer as Buffer).flip() }
	
	fun putInt(value: Int) = this.also { buffer.putInt(value) }
}
