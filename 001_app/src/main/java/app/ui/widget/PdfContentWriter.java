/*
 * Turns raw bytes into a PDF literal string byte by byte, without any character decoding.
 */
package app.ui.widget;

import java.io.ByteArrayOutputStream;

/**
 * Writes PDF content.
 */
public class PdfContentWriter {

	/**
	 * The PDF literal string of the bytes: (...), with \, ( and ) escaped and control bytes
	 * written as escapes.
	 */
	public static byte[] escapeString(byte[] bytes) {
		// The size is only a starting capacity; escapes make the buffer grow.
		ByteArrayOutputStream out = new ByteArrayOutputStream(bytes.length + 2);
		out.write('(');
		for (byte b : bytes) {
			int c = b & 0xff;
			switch (c) {
			case '\n': out.write('\\'); out.write('n'); break;
			case '\r': out.write('\\'); out.write('r'); break;
			case '\t': out.write('\\'); out.write('t'); break;
			case '\b': out.write('\\'); out.write('b'); break;
			case '\f': out.write('\\'); out.write('f'); break;
			case '(':
			case ')':
			case '\\':
				out.write('\\');
				out.write(c);
				break;
			default:
				// Other control bytes and 127 become a backslash and three octal digits: 1 gives
				// \001 and 127 gives \177. Bytes from 128 up pass through unchanged.
				if (c < 32 || c == 127) {
					out.write('\\');
					out.write('0' + (c >> 6));
					out.write('0' + ((c >> 3) & 7));
					out.write('0' + (c & 7));
				} else {
					out.write(c);
				}
			}
		}
		out.write(')');
		return out.toByteArray();
	}
}
