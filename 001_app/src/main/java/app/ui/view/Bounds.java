package app.ui.view;

/**
 * A box from (x1, y1) to (x2, y2) with a border of strokeWidth on the sides set in anchorCode:
 * 1 top, 2 bottom, 4 left, 8 right (15 all four). The stroke is centred on the edge; with 16 also
 * set the box is at full size, its whole stroke outside the edge.
 */
public class Bounds {
    public float x1;
    public float y1;
    public float x2;
    public float y2;
    protected float strokeWidth;
    protected int anchorCode;

    public Bounds(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public void copyFrom(Bounds bounds) {
        x1 = bounds.x1;
        y1 = bounds.y1;
        x2 = bounds.x2;
        y2 = bounds.y2;
        strokeWidth = bounds.strokeWidth;
        anchorCode = bounds.anchorCode;
    }

    public boolean isFullSize() {
        return (anchorCode & 16) != 0;
    }

    /** The left and right borders together. */
    public float getSizeOfWidth() {
        return sides(4 | 8);
    }

    /** The top and bottom borders together. */
    public float getSizeOfHeight() {
        return sides(1 | 2);
    }

    /** All borders together. */
    public float getSizeOfSize() {
        return sides(15);
    }

    /** One border line. */
    public float getLineSize() {
        return strokeWidth;
    }

    private float sides(int mask) {
        return Integer.bitCount(anchorCode & mask) * strokeWidth;
    }
}
