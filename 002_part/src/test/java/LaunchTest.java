/*
 * Checks that launch.main swaps in a pending update and then starts the program. lib/orp.dl must
 * replace lib/orp, the previous orp must overwrite orp.sav, and orp.dl must be gone. An
 * AppController frame must then be showing within about ten seconds. The lib folder here sits
 * under the working directory, built directly without Gui.lib().
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.AppController;
import java.awt.Frame;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

class LaunchTest {

    @Test
    void pendingUpdateIsSwappedInThenTheProgramStarts() throws Exception {
        Path lib = Files.createDirectories(Paths.get(System.getProperty("user.dir"), "lib"));
        Files.write(lib.resolve("orp"), "old".getBytes());
        Files.write(lib.resolve("orp.sav"), "older".getBytes());
        Files.write(lib.resolve("orp.dl"), "new".getBytes());

        launch.main(new String[0]);

        assertEquals("new", Files.readString(lib.resolve("orp")));
        assertEquals("old", Files.readString(lib.resolve("orp.sav")));
        assertFalse(Files.exists(lib.resolve("orp.dl")));

        boolean started = false;
        // Polls up to 100 times at 100 ms, about ten seconds, and stops as soon as a showing
        // AppController frame is found.
        for (int i = 0; i < 100 && !started; i++) {
            Thread.sleep(100);
            for (Frame frame : Frame.getFrames())
                started |= frame instanceof AppController && frame.isShowing();
        }
        assertTrue(started);
        // Disposes every window on the EDT so the program started by the launch does not stay open
        // after the test.
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows())
                window.dispose();
        });
    }
}
