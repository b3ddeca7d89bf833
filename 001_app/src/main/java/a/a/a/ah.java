package a.a.a;

import com.lowagie.text.Document;

/**
 * The document a page is written for: its page size and margins.
 */
public class ah {

  private final Document document;

  public ah(Document document) {
    this.document = document;
  }

  /** page size */
  public v k() {
    return new v(document.getPageSize());
  }

  /** left margin */
  public float goto_() {
    return document.leftMargin();
  }

  /** right margin */
  public float long_() {
    return document.rightMargin();
  }

  /** top margin */
  public float i() {
    return document.topMargin();
  }

  /** bottom margin */
  public float c() {
    return document.bottomMargin();
  }
}
