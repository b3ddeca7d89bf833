/*
 * Only FALSE exists, because the constructor is private; toString gives the PDF keyword false.
 */
package app.ui.widget;

/**
 * The PDF boolean values.
 */
public class PdfBooleans extends PdfObject2 {

	public static final PdfBooleans FALSE = new PdfBooleans("false");

	private final String value;

	private PdfBooleans(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
