/*
 * Runs the update check and download of AppController and UpdateDialog against a local HttpServer.
 * Paths ending in ".txt" return the advertised version and any other path under /orp returns the
 * update bytes. Fields that each test sets before download() steer the server: latest is the
 * version (null gives 404), update is the body, chunked drops the length and halfway pauses the
 * body midway. Before each test a 1.0 jar is written to lib/orp and any leftover orp.dl is
 * deleted. The tests judge each outcome by whether orp.dl exists and how large it is.
 */
package app.updater;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.AppController;
import app.ui.Gui;
import app.ui.Settings;
import com.sun.net.httpserver.HttpServer;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipFile;
import javax.swing.JDialog;
import jdk.security.jarsigner.JarSigner;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UpdateDialogTest {

  /**
   * The default update body, 5000 zero bytes.
   */
  private static final byte[] UPDATE = new byte[5000];
  private HttpServer server;
  private String latest;
  private byte[] update = UPDATE;
  /** Sends the update without a length. */
  private boolean chunked;
  /** When set, the update stops halfway until it is counted down. */
  private CountDownLatch halfway;
  private AppController controller;
  private Path lib;

  @BeforeEach
  void start() throws Exception {
    lib = Gui.lib();
    jar(lib.resolve("orp"), "1.0");
    Files.deleteIfExists(lib.resolve("orp.dl"));
    // Port 0 lets the system pick a free port, which is read back from getAddress() when the
    // update URL is built.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/orp", exchange -> {
      boolean version = exchange.getRequestURI().getPath().endsWith(".txt");
      if (version && latest == null) {
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
        return;
      }
      byte[] body = version ? latest.getBytes() : update;
      // For HttpServer a length of 0 means chunked encoding and -1 means no body; the chunked flag
      // never applies to the version text.
      exchange.sendResponseHeaders(200, chunked && !version ? 0 : body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        // The first half is flushed so the client already holds partial data while this thread
        // blocks on the latch; for 5000 bytes that is 2500 and then 2500, and the subtraction
        // keeps odd lengths from losing a byte.
        if (halfway != null && !version) {
          out.write(body, 0, body.length / 2);
          out.flush();
          halfway.await();
          out.write(body, body.length / 2, body.length - body.length / 2);
        } else {
          out.write(body);
        }
      } catch (Exception e) {
        // the client went away
      }
    });
    // With a pool, an exchange blocked on the latch runs on its own thread and does not hold up
    // other requests.
    server.setExecutor(Executors.newCachedThreadPool());
    server.start();
    // Settings are reset before the update URL is stored, so values from an earlier test do not
    // carry over.
    Settings.reset();
    Settings.set(AppController.UPDATE_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/orp");
    controller = Gui.onEdt(() -> new AppController("unused"));
  }

  @AfterEach
  void stop() throws Exception {
    // Releases any server thread still waiting halfway before the windows close and the server
    // stops at once.
    if (halfway != null)
      halfway.countDown();
    Gui.closeAll();
    server.stop(0);
  }

  /** A jar of that specification version with one entry. */
  private static void jar(Path path, String version) throws Exception {
    // The Manifest-Version attribute is needed, otherwise the Manifest writes no main attributes
    // and the specification version would be lost.
    Manifest manifest = new Manifest();
    manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    manifest.getMainAttributes().put(Attributes.Name.SPECIFICATION_VERSION, version);
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(path), manifest)) {
      out.putNextEntry(new JarEntry("app/version.txt"));
      out.write(version.getBytes());
    }
  }

  /** Opens the update dialog and clicks Download. */
  private UpdateDialog download() throws Exception {
    // The check is queued on the EDT instead of run through Gui.onEdt, so this thread stays free
    // to wait for the dialog that the check opens.
    javax.swing.SwingUtilities.invokeLater(controller::checkForUpdate);
    UpdateDialog dialog = Gui.waitFor(() -> Gui.showing(UpdateDialog.class));
    Gui.onEdt(() -> {
      dialog.downloadButton.doClick();
      return null;
    });
    return dialog;
  }

  /** Waits until the download has ended, kept or not. */
  private static void ended(UpdateDialog dialog) throws Exception {
    // The lambda returns null, meaning keep waiting, while the button is visible but disabled,
    // which is the state during a transfer.
    Gui.waitFor(() -> dialog.downloadButton.isVisible() && !dialog.downloadButton.isEnabled() ? null : true);
  }

  @Test
  void newerVersionIsDownloaded() throws Exception {
    latest = "2.0";
    UpdateDialog dialog = download();
    Gui.waitFor(() -> dialog.downloadButton.isVisible() ? null : true);
    assertEquals(UPDATE.length, Files.size(lib.resolve("orp.dl")));
  }

  @Test
  void updateWithoutLengthIsKept() throws Exception {
    latest = "2.0";
    chunked = true;
    UpdateDialog dialog = download();
    ended(dialog);
    // A body sent without a length is still kept in full: the button is hidden and orp.dl has all
    // 5000 bytes.
    assertFalse(dialog.downloadButton.isVisible());
    assertEquals(UPDATE.length, Files.size(lib.resolve("orp.dl")));
  }

  @Test
  void stopEndsTheDownloadAndAllowsAnother() throws Exception {
    latest = "2.0";
    halfway = new CountDownLatch(1);
    UpdateDialog dialog = download();
    // While the server is paused halfway, the download button stays disabled.
    assertFalse(Gui.onEdt(dialog.downloadButton::isEnabled));
    Gui.onEdt(() -> {
      dialog.cancelButton.doClick();
      return null;
    });
    // The latch is released only after the cancel click so the transfer is still running when
    // stopped; afterwards no orp.dl is left, the button shows the "cancel" text again and the
    // dialog stays open.
    halfway.countDown();
    ended(dialog);
    assertFalse(Files.exists(lib.resolve("orp.dl")));
    assertEquals(UpdateDialog.messages.getString("cancel"), dialog.cancelButton.getText());
    assertTrue(dialog.isShowing());
  }

  @Test
  void signedInstallTakesOnlyAnUpdateSignedAlike() throws Exception {
    Path store = lib.resolve("test.p12");
    Files.deleteIfExists(store);
    // keytool makes an EC key pair in a PKCS12 store and must exit with 0 before the key is loaded
    // for JarSigner.
    Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
        "-genkeypair", "-alias", "a", "-keyalg", "EC", "-dname", "CN=test", "-validity", "2",
        "-keystore", store.toString(), "-storepass", "secret").inheritIO().start();
    assertEquals(0, keytool.waitFor());
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (InputStream in = Files.newInputStream(store)) {
      keys.load(in, "secret".toCharArray());
    }
    JarSigner signer = new JarSigner.Builder((KeyStore.PrivateKeyEntry) keys.getEntry("a",
        new KeyStore.PasswordProtection("secret".toCharArray()))).build();
    Path plain = lib.resolve("plain.jar");
    jar(plain, "1.0");
    // The installed lib/orp becomes a 1.0 jar signed with this key; plain.jar is then rewritten as
    // 2.0 and signed into signed.jar.
    try (ZipFile in = new ZipFile(plain.toFile()); OutputStream out = Files.newOutputStream(lib.resolve("orp"))) {
      signer.sign(in, out);
    }
    jar(plain, "2.0");
    Path signed = lib.resolve("signed.jar");
    try (ZipFile in = new ZipFile(plain.toFile()); OutputStream out = Files.newOutputStream(signed)) {
      signer.sign(in, out);
    }
    latest = "2.0";

    // A 2.0 update signed with the same key is kept as orp.dl.
    update = Files.readAllBytes(signed);
    UpdateDialog dialog = download();
    ended(dialog);
    assertFalse(dialog.downloadButton.isVisible());
    assertTrue(Files.exists(lib.resolve("orp.dl")));
    Gui.onEdt(() -> {
      dialog.dispose();
      return null;
    });

    // The unsigned 2.0 jar is then served and no orp.dl is left, so an update is refused when its
    // signing differs from the installed one.
    update = Files.readAllBytes(plain);
    ended(download());
    assertFalse(Files.exists(lib.resolve("orp.dl")));
  }

  @Test
  void sameVersionFindsNone() throws Exception {
    // The same version as installed gives a plain JDialog titled with the "no_update" message
    // instead of an UpdateDialog.
    latest = "1.0";
    javax.swing.SwingUtilities.invokeLater(controller::checkForUpdate);
    JDialog message = Gui.waitFor(() -> Gui.showing(JDialog.class));
    assertEquals(UpdateDialog.messages.getString("no_update"), message.getTitle());
    assertFalse(message instanceof UpdateDialog);
  }

  @Test
  void unreadableVersionIsAnError() throws Exception {
    // latest stays null, so the version request gets 404 and the check shows a dialog titled with
    // the "error" message.
    javax.swing.SwingUtilities.invokeLater(controller::checkForUpdate);
    JDialog message = Gui.waitFor(() -> Gui.showing(JDialog.class));
    assertEquals(UpdateDialog.messages.getString("error"), message.getTitle());
  }
}
