package app.ui.widget;

/**
 * Listens to a slider.
 */
public interface Drawable {
}
