package app.ui.widget;

import java.nio.charset.StandardCharsets;

/**
 * A PDF string held in its written form, e.g. (text) or <hex>.
 */
public class PdfString2 extends PdfObject2 {

	private final byte[] bytes;

	public PdfString2(byte[] bytes) {
		this.bytes = bytes;
	}

	@Override
	public String toString() {
		return new String(bytes, StandardCharsets.ISO_8859_1);
	}
}
