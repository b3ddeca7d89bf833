/*
 * Drives MainWindow on the EDT. One test checks that the proxy dialog sets or empties the
 * http.proxyHost and http.proxyPort system properties and the proxy checkbox. The other checks
 * that registering writes user.properties while checkLicense keeps returning "alert-1". After each
 * test all windows are closed and both properties are cleared.
 */
package license.activation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.Gui;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MainWindowTest {

	@AfterEach
	void close() throws Exception {
		Gui.closeAll();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	void proxyApplyAndCancel() throws Exception {
		MainWindow window = Gui.onEdt(MainWindow::new);
		// the proxy dialog is modal, so the click that opens it returns only when it closes
		SwingUtilities.invokeLater(window.proxyBox::doClick);
		ProxyDialog apply = Gui.waitFor(() -> Gui.showing(ProxyDialog.class));
		Gui.onEdt(() -> {
			apply.hostField.setText("localhost");
			apply.portField.setText("3128");
			apply.applyButton.doClick();
			return null;
		});
		assertEquals("localhost", System.getProperty("http.proxyHost"));
		assertEquals("3128", System.getProperty("http.proxyPort"));
		assertTrue(window.proxyBox.isSelected());

		// Both clicks run in one queued task; the task stays blocked while the modal dialog they
		// open is showing.
		SwingUtilities.invokeLater(() -> {
			window.proxyBox.doClick();
			window.proxyBox.doClick();
		});
		ProxyDialog cancel = Gui.waitFor(() -> Gui.showing(ProxyDialog.class));
		Gui.onEdt(() -> {
			cancel.cancelButton.doClick();
			return null;
		});
		// Cancelling leaves both properties as empty strings instead of removing them.
		assertEquals("", System.getProperty("http.proxyHost"));
		assertEquals("", System.getProperty("http.proxyPort"));
		assertFalse(window.proxyBox.isSelected());
	}

	@Test
	void registrationWritesUserPropertiesAndTheCheckStillRefuses() throws Exception {
		Path lib = Gui.lib();
		Files.deleteIfExists(lib.resolve("user.properties"));
		Path chosen = Files.write(lib.resolve("chosen.reg"), new byte[] {1, 2, 3});
		MainWindow window = Gui.onEdt(MainWindow::new);
		window.nameField.setText("Jane Doe");
		window.firmField.setText("Doe Ltd");
		// join() waits until registration has finished before user.properties is read.
		window.register(chosen.toFile()).join();

		Properties props = new Properties();
		try (FileInputStream in = new FileInputStream(lib.resolve("user.properties").toFile())) {
			props.load(in);
		}
		assertEquals("Jane Doe", props.getProperty("Name"));
		assertEquals("Doe Ltd", props.getProperty("Firma"));
		// The file uses the keys Name, Firma and Produkt, with Produkt holding window.product as
		// text.
		assertEquals("" + window.product, props.getProperty("Produkt"));

		// The check returns "alert-1" both with an empty key field and with an arbitrary key.
		assertEquals("alert-1", window.checkLicense());
		window.keyField.setText("ANY-KEY");
		assertEquals("alert-1", window.checkLicense());
	}
}
