package a.a.a;

import com.lowagie.text.ExceptionConverter;

/**
 * Unchecked exception that wraps any exception; OpenPDF's exception converter.
 */
public class ad extends ExceptionConverter {

  public ad(Exception ex) {
    super(ex);
  }
}
