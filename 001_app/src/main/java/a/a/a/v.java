package a.a.a;

import com.lowagie.text.Rectangle;

/**
 * A rectangle, such as a page size.
 */
public class v extends Rectangle {

  public v(Rectangle rectangle) {
    super(rectangle);
  }

  /** top */
  public float aj() {
    return getTop();
  }

  /** width */
  public float as() {
    return getWidth();
  }
}
