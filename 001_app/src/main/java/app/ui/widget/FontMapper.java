package app.ui.widget;

import java.awt.Font;

/**
 * Maps between platform fonts and BaseFont in both directions.
 */
public interface FontMapper {
	public BaseFont getFontKey(Font font);
	public Font createFont(BaseFont baseFont2, int size);
}
