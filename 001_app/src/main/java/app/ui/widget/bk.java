package app.ui.widget;

import com.lowagie.text.pdf.PdfTemplate;

/**
 * A template (form XObject) made on the writer.
 */
public class bk {

  final PdfTemplate template;

  public bk(ay writer, float width, float height) {
    template = writer.ag().canvas.createTemplate(width, height);
  }
}
