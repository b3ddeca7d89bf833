/*
 * Holds an int fixed at construction; toString writes it in decimal, sign included.
 */
package app.ui.widget;

/**
 * A PDF integer.
 */
public class PdfNumber extends PdfObject2 {

	private final int value;

	public PdfNumber(int value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return Integer.toString(value);
	}
}
