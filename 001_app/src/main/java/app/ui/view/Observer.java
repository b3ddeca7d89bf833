package app.ui.view;

/**
 * Watches a motion.
 */
public interface Observer {
}
