package app.hex

import app.buffer.ByteWriter

/**
 * Simple bytes-to-hex encoder.
 */
object HexEncoder {
	fun toHex(data: ByteArray, lower: Boolean): String {
		val sb = StringBuilder(data.size * 2)
		
		for (b: Byte in data) {
			sb.append("0123456789ABCDEF"[b.toInt().shr(4) and 0x0F])
			sb.append("0123456789ABCDEF"[b.toInt() and 0x0F])
		}
		
		return if (lower) sb.toString().lowercase() else sb.toString()
	}
	
	/**
	 * Converts the value to lowercase hex (big-endian byte order) with leading zeros trimmed; zero gives "0".
	 */
	fun intToHex(value: Int): String {
		val tagSequenceLE: ByteArray =
				ByteWriter.allocate(4).putInt(value).flip().toByteArray()
		
		return toHex(tagSequenceLE, true).trimStart('0').ifEmpty { "0" }
	}
}
