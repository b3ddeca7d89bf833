package app.ui.view;

/**
 * A point on a shape, dx and dy from its origin.
 */
public class Offset {
    final Shape shape;
    final int dx;
    final int dy;

    public Offset(Shape shape, int dx, int dy) {
        this.shape = shape;
        this.dx = dx;
        this.dy = dy;
    }
}
