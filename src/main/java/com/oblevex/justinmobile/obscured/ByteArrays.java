/*
 * Static helpers for byte arrays: big-endian conversion between bytes and long, uppercase hex
 * text, prepending, concatenation, null-tolerant cloning and one-position rotation. rotate handles
 * short inputs itself and passes longer ones to the private left and right helpers.
 */
package com.oblevex.justinmobile.obscured;

import java.nio.ByteBuffer;
import java.util.Arrays;

import com.oblevex.justinmobile.obscured.ByteRotation.Direction;

/**
 * 
 * Simple utility class to handle byte arrays
 * 
 * 
 */
public class ByteArrays {

	/**
	 * Reads the bytes as an unsigned big-endian number, so {0x01, 0x02} gives 258. An empty array
	 * gives 0, and beyond 8 bytes the leading bytes are shifted out.
	 */
	public static long bytesToLong(byte[] buffer) {

		long value = 0;

		for (int i = 0; i < buffer.length; i++) {
			value <<= 8;
			// The mask stops sign extension, so a byte 0xFF adds 255 rather than -1.
			value += buffer[i] & 0x00FF;
		}

		return value;
	}

	public static String byteToHex(byte b) {

		return String.format("%02X", b & 0xFF);

	}

	public static String bytesToHex(byte[] in) {

		final StringBuilder builder = new StringBuilder();

		for (byte b : in) {

			builder.append(byteToHex(b));

		}

		return builder.toString();
	}

	public static byte[] prepend(byte b, byte[] buf) {
		
		int originalLength = buf.length;
		byte[] newBuffer = new byte[1 + originalLength];

		System.arraycopy(buf, 0, newBuffer, 1, originalLength);
		newBuffer[0] = b;

		return newBuffer;
	}

	public static byte[] longToBytes(long l) {
		
		ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE);
		buffer.putLong(l);
		return buffer.array();
		
	}

	
	public static byte[] cloneBytes(byte[] a) {
		if(a == null) {
			return null;
		} else {
			return a.clone();
		}
	}

	/**
	 * Empty input returns null and one-byte input returns the same array. Longer input gets a new
	 * array: {1,2,3} rotated LEFT gives {2,3,1}, and rotated RIGHT gives {3,1,2}.
	 */
	public static byte[] rotate(byte[] input, Direction direction) {

		if (input.length == 0) {
			return null;
		} else if (input.length == 1) {
			return input;
		} else {

			if (direction == Direction.LEFT) {
				return rotateLeft(input);
			} else {
				return rotateRight(input);
			}

		}

	}

	private static byte[] rotateLeft(byte[] input) {

		/**
		 * Rotate bytes 1 position to the left
		 */

		byte[] result = new byte[input.length];

		byte first = input[0];
		int redux = input.length - 1;

		System.arraycopy(input, 1, result, 0, redux);

		result[redux] = first;

		return result;

	}

	/**
	 * A null side gives a copy of the other side, so two nulls give null.
	 */
	public static byte[] concat(byte[] first, byte[] second) {
		
		if(first==null) {
			return cloneBytes(second);
		} else if(second==null) {
			return cloneBytes(first);
		}
		byte[] result = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
		
	}
	
	private static byte[] rotateRight(byte[] input) {

		/**
		 * Rotate bytes 1 position to the right
		 */

		byte[] result = new byte[input.length];

		byte last = input[input.length - 1];

		System.arraycopy(input, 0, result, 1, input.length - 1);

		result[0] = last;

		return result;

	}

}
