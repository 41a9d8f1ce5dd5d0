/*
 * Computes a 16-bit CRC over a byte array with a reflected, table-driven algorithm and returns it
 * as two bytes, low byte first.
 */
package com.oblevex.justinmobile.obscured;

import java.nio.ByteBuffer;

public class Crc16Calculator {
	private static int POLYNOMIAL = 0x8408;
	private static int seed;

	public static byte[] computeChecksum(final byte[] bytes) {
		// The 256-entry table is rebuilt on every call; seed is not assigned, so it is 0 and the
		// register starts at 0xFFFF after inversion.
		return updateCrc(buildTable(POLYNOMIAL), seed, bytes, 0, bytes.length);
	}

	private static byte[] updateCrc(final int[] table, int initCrc, final byte[] buffer, final int start, final int size) {
		int crc = ~initCrc & 0xFFFF;
		int tmp = 0x00FF;
		int len = buffer.length;
		int cur = 0;

		for (int i = 0; i < len; ++i) {
			// Each byte indexes the table with the low eight bits of crc XOR byte, then that entry
			// is XORed into crc shifted right by eight.
			cur = (crc ^ buffer[i]) & tmp;
			crc = ((crc & 0xFFFF) >>> 8) & 0xFFFF;
			crc = (crc ^ table[cur]) & 0xFFFF;
		}

		crc = ~crc & 0xFFFF;

		final ByteBuffer buf = ByteBuffer.allocate(2);
		buf.put((byte) (crc & 0x00FF));
		buf.put((byte) ((crc >>> 8) & 0x00FF));

		return buf.array();
	}

	private static int[] buildTable(final int aPolynomial) {
		int v = 0;
		int[] result = new int[256];
		for (int i = 0; i < 256; i++) {
			v = i;
			for (int j = 0; j < 8; j++) {
				if ((v & 1) == 1) {
					// 0x8408 is the bit-reversed form of 0x1021, so bits are shifted out
					// least-significant first.
					v = (((v & 0xFFFF) >>> 1) & 0xFFFF) ^ (aPolynomial & 0xFFFF);
				} else {
					v = ((v & 0xFFFF) >>> 1) & 0xFFFF;
				}
			}
			result[i] = v & 0xFFFF;
		}
		return result;
	}
}
