package a.a.x;

import app.mac.MacLifecycleListener;
import app.ui.AppController;
import app.ui.Settings;

import java.io.File;

import javax.swing.SwingUtilities;

/**
 * Starts the program: loads the settings and shows the main window.
 */
public class x
{
    public static void main(String[] args)
    {
        final String settingsFile = System.getProperty("user.dir") + File.separator + "lib"
                + File.separator + "settings.properties";
        Settings.load(settingsFile);
        SwingUtilities.invokeLater(() -> {
            AppController controller = new AppController(settingsFile);
            controller.setVisible(true);
            // the listener's classes are there on macOS only
            if (System.getProperty("os.name").startsWith("Mac"))
                MacLifecycleListener.installListener(controller);
        });
    }
}
