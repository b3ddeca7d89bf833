package app.ui.widget;

/**
 * Base of the PDF objects; toString gives the object's PDF text form.
 */
public abstract class PdfObject2 {

	@Override
	public abstract String toString();
}
