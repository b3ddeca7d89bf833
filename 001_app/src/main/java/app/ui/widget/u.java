package app.ui.widget;

import a.a.a.ah;
import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Page event base: at the end of every page the watermark is painted.
 */
public abstract class u extends PdfPageEventHelper {

  private bk painter;

  public abstract void paintWatermark(ay map, ah descr, bk painter);

  @Override
  public void onOpenDocument(PdfWriter writer, Document document) {
    painter = null;
  }

  @Override
  public void onEndPage(PdfWriter writer, Document document) {
    ay map = new ay(writer);
    // one template for the whole document, placed on every page
    if (painter == null)
      painter = new bk(map, document.getPageSize().getWidth(), document.topMargin());
    paintWatermark(map, new ah(document), painter);
  }
}
