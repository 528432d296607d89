/*
 * Packs two ints into one long, a in the high word and b in the low word.
 */
package com.prirevik.greedforglory.dc.support;

public abstract class IntPacker {

	public static long pack(int a, int b) {
		long result = 0;
		result |= (a & 0xFFFFFFFFL);
		result <<= 32;
		// The mask stops a negative b from sign-extending over a's bits; pack(1, -1) gives
		// 0x00000001FFFFFFFF.
		result |= (b & 0xFFFFFFFFL);
		return result;
	}

}
