/*
 * Writes two-page PDFs in memory with a WatermarkPanel as the page event, then reads their text
 * back to count watermark pieces on each page. One panel serves two documents in turn, so state
 * kept from the first document would show up on the second. A call with null arguments must fail
 * as an ExceptionConverter.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lowagie.text.Document;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import java.io.ByteArrayOutputStream;
import java.util.ResourceBundle;
import org.junit.jupiter.api.Test;

class WatermarkPanelTest {

  private static int count(String text, String part) {
    // Whitespace is removed on both sides. Limit -1 keeps trailing empty parts, so a match at the
    // end counts: "abab" split on "ab" gives three parts, which means two matches.
    return text.split(java.util.regex.Pattern.quote(part.replaceAll("\\s", "")), -1).length - 1;
  }

  private static void assertBothRowsOnEveryPage(WatermarkPanel panel) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // A4 with left and right margins of 36 and top and bottom margins of 72.
    Document document = new Document(PageSize.A4, 36, 36, 72, 72);
    PdfWriter writer = PdfWriter.getInstance(document, out);
    writer.setPageEvent(panel);
    document.open();
    document.add(new Paragraph("first page"));
    document.newPage();
    document.add(new Paragraph("second page"));
    document.close();

    ResourceBundle doc = ResourceBundle.getBundle("resources/doc");
    PdfReader reader = new PdfReader(out.toByteArray());
    assertEquals(2, reader.getNumberOfPages());
    for (int page = 1; page <= 2; page++) {
      String text = new PdfTextExtractor(reader).getTextFromPage(page).replaceAll("\\s", "");
      // two rows, each: address, notice, address
      assertEquals(4, count(text, doc.getString("www")), text);
      assertEquals(2, count(text, doc.getString("wm")), text);
    }
  }

  @Test
  void everyPageOfEachDocumentGetsBothRows() throws Exception {
    // one panel as the page event of two documents, one after the other
    WatermarkPanel panel = new WatermarkPanel();
    assertBothRowsOnEveryPage(panel);
    assertBothRowsOnEveryPage(panel);
  }

  @Test
  void failureComesOutAsExceptionConverter() {
    assertThrows(ExceptionConverter.class, () -> new WatermarkPanel().paintWatermark(null, null, null));
  }
}
