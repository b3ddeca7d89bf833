/*
 * A Bounds with nothing added; copyOf gives a separate Shape with the same box, stroke width and
 * side code, or null for null.
 */
package app.ui.view;

/**
 * A shape, held by its bounds.
 */
public class Shape extends Bounds {

    public Shape(float x1, float y1, float x2, float y2) {
        super(x1, y1, x2, y2);
    }

    public static Shape copyOf(Shape shape) {
        if (shape == null)
            return null;
        Shape copy = new Shape(0, 0, 0, 0);
        copy.copyFrom(shape);
        return copy;
    }
}
