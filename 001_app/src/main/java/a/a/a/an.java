package a.a.a;

import com.lowagie.text.Font;

import java.awt.Color;

/**
 * A font: family, size, style and colour.
 */
public class an extends Font {

  public an(int family, float size, int style, Color color) {
    super(family, size, style, color);
  }
}
