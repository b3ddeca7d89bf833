package app.ui;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import javax.swing.SwingUtilities;

/**
 * Helpers for the Swing tests: the event thread, showing windows and the lib folder under user.dir.
 */
public final class Gui {

  private Gui() {
  }

  public static <T> T onEdt(Supplier<T> value) throws Exception {
    AtomicReference<T> result = new AtomicReference<>();
    SwingUtilities.invokeAndWait(() -> result.set(value.get()));
    return result.get();
  }

  /** Waits up to ten seconds for a value other than null, read on the event thread. */
  public static <T> T waitFor(Supplier<T> value) throws Exception {
    for (int i = 0; i < 100; i++) {
      T v = onEdt(value);
      if (v != null)
        return v;
      Thread.sleep(100);
    }
    throw new AssertionError("timed out");
  }

  /** A showing window of that type, or null. */
  public static <T extends Window> T showing(Class<T> type) {
    for (Window window : Window.getWindows())
      if (type.isInstance(window) && window.isShowing())
        return type.cast(window);
    return null;
  }

  public static void closeAll() throws Exception {
    onEdt(() -> {
      for (Window window : Window.getWindows())
        window.dispose();
      return null;
    });
  }

  /** user.dir/lib, made if missing. */
  public static Path lib() throws Exception {
    return Files.createDirectories(Paths.get(System.getProperty("user.dir"), "lib"));
  }
}
