package app.ui.widget;

import com.lowagie.text.pdf.PdfContentByte;

/**
 * The direct content of a page.
 */
public class cd {

  final PdfContentByte canvas;

  public cd(PdfContentByte canvas) {
    this.canvas = canvas;
  }

  /** adds the template with the matrix a, b, c, d, e, f */
  public void a(bk template, float a, float b, float c, float d, float e, float f) {
    canvas.addTemplate(template.template, a, b, c, d, e, f);
  }
}
