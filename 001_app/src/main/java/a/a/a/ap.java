package a.a.a;

import com.lowagie.text.Phrase;

/**
 * A text in one font.
 */
public class ap extends Phrase {

  public ap(String text, an font) {
    super(text, font);
  }
}
