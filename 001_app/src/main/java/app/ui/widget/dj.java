package app.ui.widget;

import a.a.a.ap;
import com.lowagie.text.pdf.PdfPTable;

/**
 * A table with a fixed number of columns.
 */
public class dj extends PdfPTable {

  public dj(int columns) {
    super(columns);
  }

  /** the default cell */
  public cb E() {
    return new cb(getDefaultCell());
  }

  /** adds a cell with the phrase */
  public void a(ap phrase) {
    addCell(phrase);
  }

  /** sets the total width */
  public void c(float width) {
    setTotalWidth(width);
  }

  /** the total height */
  public float Y() {
    return getTotalHeight();
  }

  /** writes the rows firstRow to lastRow (-1: all) at x, y */
  public void a(int firstRow, int lastRow, float x, float y, cd canvas) {
    writeSelectedRows(firstRow, lastRow, x, y, canvas.canvas);
  }
}
