/*
 * Maps between AWT fonts and PDF base fonts, in both directions.
 */
package app.ui.widget;

import com.lowagie.text.pdf.BaseFont;
import java.awt.Font;

public interface FontMapper {
	public BaseFont getFontKey(Font font);
	public Font createFont(BaseFont baseFont, int size);
}
