package app.ui.widget;

/**
 * The font type of FontMapper: OpenPDF's base font.
 */
public abstract class BaseFont extends com.lowagie.text.pdf.BaseFont {
}
