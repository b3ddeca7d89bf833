package app.ui.widget;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Page event base: at the end of every page the watermark is painted.
 */
public abstract class WatermarkPageEvent extends PdfPageEventHelper {

  private PdfTemplate template;

  public abstract void paintWatermark(PdfWriter writer, Document document, PdfTemplate template);

  @Override
  public void onOpenDocument(PdfWriter writer, Document document) {
    template = null;
  }

  @Override
  public void onEndPage(PdfWriter writer, Document document) {
    // one template for the whole document, placed on every page
    if (template == null)
      template = writer.getDirectContent().createTemplate(document.getPageSize().getWidth(), document.topMargin());
    paintWatermark(writer, document, template);
  }
}
