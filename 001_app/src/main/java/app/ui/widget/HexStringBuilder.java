/*
 * Collects bytes in a growing buffer: append writes the low byte of a char, and appendHex writes
 * two uppercase digits for a byte.
 */
package app.ui.widget;

import java.io.ByteArrayOutputStream;

/**
 * Builds the bytes of a PDF hex string or array.
 */
public class HexStringBuilder {

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();
	private final ByteArrayOutputStream out;

	public HexStringBuilder(int capacity) {
		out = new ByteArrayOutputStream(capacity);
	}

	public HexStringBuilder append(char c) {
		out.write(c);
		return this;
	}

	public HexStringBuilder appendHex(byte b) {
		// Masking with 15 drops the sign extension: (byte) 0xA5 gives A, then 5.
		out.write(DIGITS[(b >> 4) & 15]);
		out.write(DIGITS[b & 15]);
		return this;
	}

	public byte[] toByteArray() {
		return out.toByteArray();
	}
}
