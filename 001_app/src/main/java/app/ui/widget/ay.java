package app.ui.widget;

import com.lowagie.text.pdf.PdfWriter;

/**
 * The PDF writer.
 */
public class ay {

  private final PdfWriter writer;

  public ay(PdfWriter writer) {
    this.writer = writer;
  }

  /** the direct content of the current page */
  public cd ag() {
    return new cd(writer.getDirectContent());
  }
}
