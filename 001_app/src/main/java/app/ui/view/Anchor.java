package app.ui.view;

/**
 * Where a motion is anchored.
 */
public class Anchor {
    final Offset offset;

    public Anchor(Offset offset) {
        this.offset = offset;
    }
}
