/*
 * Builds the main frame with one File menu whose four items run showAbout, checkForUpdate, a new
 * registration window and exit. Closing the frame is routed to exit as well, so the settings are
 * written to the file named at construction before every window is disposed. showAbout fills its
 * dialog with the user name and company from LicenseManager. checkForUpdate asks its dialog to
 * check the lib folder under user.dir against the configured address, and shows the dialog only
 * when that check returns true.
 */
package app.ui;

import app.updater.UpdateDialog;
import license.activation.LicenseManager;
import license.activation.MainWindow;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.WindowConstants;

/**
 * The main window.
 */
public class AppController extends JFrame {

    public static final String PRODUCT_NAME = "Acme DocTool";

    /** Settings key of the update address. */
    public static final String UPDATE_URL = "updateUrl";

    /** The update address when the settings name none; the version is read from it + ".txt". */
    static final String DEFAULT_UPDATE_URL = "http://updates.example/update/orp";

    /**
     * Path given by the caller; only exit reads it, to save the settings there.
     */
    private final String settingsFile;

    public AppController(String settingsFile) {
        super(PRODUCT_NAME);
        this.settingsFile = settingsFile;
        JMenu menu = new JMenu("File");
        addItem(menu, "About", () -> showAbout());
        addItem(menu, "Check for update", () -> checkForUpdate());
        addItem(menu, "Register", () -> new MainWindow().setVisible(true));
        addItem(menu, "Exit", () -> exit());
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(menu);
        setJMenuBar(menuBar);
        // The frame does not close itself: windowClosing calls exit, so the close box saves the
        // settings just as the menu item does.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });
        setSize(640, 480);
        setLocationRelativeTo(null);
    }

    private static void addItem(JMenu menu, String text, Runnable action) {
        JMenuItem item = new JMenuItem(text);
        // The ActionEvent is dropped; each item runs only its Runnable.
        item.addActionListener(e -> action.run());
        menu.add(item);
    }

    public void showAbout() {
        AboutDialog about = new AboutDialog(this);
        about.setUserName(LicenseManager.getUserName());
        about.setCompanyValue(LicenseManager.getFirm());
        about.setOkVisible(true);
        about.setVisible(true);
    }

    public void checkForUpdate() {
        UpdateDialog dialog = new UpdateDialog(this, true);
        dialog.setProductName(PRODUCT_NAME);
        String libDir = System.getProperty("user.dir") + File.separator + "lib" + File.separator;
        // A false result disposes the dialog without showing it, so no window is left behind.
        if (dialog.checkForUpdate(libDir, "orp", Settings.getOrDefault(UPDATE_URL, DEFAULT_UPDATE_URL)))
            dialog.setVisible(true);
        else
            dialog.dispose();
    }

    /** Saves the settings and closes every window, which ends the program. */
    public void exit() {
        Settings.save(settingsFile);
        for (Window window : Window.getWindows())
            window.dispose();
    }
}
