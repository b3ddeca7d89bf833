package app.ui.widget;

import com.lowagie.text.pdf.PdfPCell;

/**
 * A table cell.
 */
public class cb {

  private final PdfPCell cell;

  public cb(PdfPCell cell) {
    this.cell = cell;
  }

  /** sets the border */
  public void e(int border) {
    cell.setBorder(border);
  }
}
