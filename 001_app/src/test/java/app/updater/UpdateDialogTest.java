package app.updater;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import app.ui.AppController;
import app.ui.Gui;
import app.ui.Settings;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import javax.swing.JDialog;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UpdateDialogTest {

  private static final byte[] UPDATE = new byte[5000];
  private HttpServer server;
  private String latest;
  private AppController controller;
  private Path lib;

  @BeforeEach
  void start() throws Exception {
    lib = Gui.lib();
    Manifest manifest = new Manifest();
    manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    manifest.getMainAttributes().put(Attributes.Name.SPECIFICATION_VERSION, "1.0");
    try (OutputStream out = new JarOutputStream(Files.newOutputStream(lib.resolve("orp")), manifest)) {
    }
    Files.deleteIfExists(lib.resolve("orp.dl"));
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/orp", exchange -> {
      byte[] body = exchange.getRequestURI().getPath().endsWith(".txt") ? latest.getBytes() : UPDATE;
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    Settings.reset();
    Settings.set(AppController.UPDATE_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/orp");
    controller = Gui.onEdt(() -> new AppController("unused"));
  }

  @AfterEach
  void stop() throws Exception {
    Gui.closeAll();
    server.stop(0);
  }

  @Test
  void newerVersionIsDownloaded() throws Exception {
    latest = "2.0";
    javax.swing.SwingUtilities.invokeLater(controller::checkForUpdate);
    UpdateDialog dialog = Gui.waitFor(() -> Gui.showing(UpdateDialog.class));
    Gui.onEdt(() -> {
      dialog.downloadButton.doClick();
      return null;
    });
    Gui.waitFor(() -> dialog.downloadButton.isVisible() ? null : true);
    assertEquals(UPDATE.length, Files.size(lib.resolve("orp.dl")));
  }

  @Test
  void sameVersionFindsNone() throws Exception {
    latest = "1.0";
    javax.swing.SwingUtilities.invokeLater(controller::checkForUpdate);
    JDialog message = Gui.waitFor(() -> Gui.showing(JDialog.class));
    assertEquals(UpdateDialog.messages.getString("no_update"), message.getTitle());
    assertFalse(message instanceof UpdateDialog);
  }
}
