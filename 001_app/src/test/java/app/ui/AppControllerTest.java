/*
 * Drives the real frame on the event thread. One case writes a user.properties into the lib folder
 * and checks that the About dialog shows its name and company. The other starts the program, sets
 * the update address and exits. After a reset it starts the program again and expects the same
 * address back from settings.properties.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AppControllerTest {

  @AfterEach
  void close() throws Exception {
    Gui.closeAll();
  }

  @Test
  void aboutShowsTheRegisteredUser() throws Exception {
    Path user = Gui.lib().resolve("user.properties");
    Files.deleteIfExists(user);
    Files.write(user, "Name=Jane Doe\nFirma=Doe Ltd\n".getBytes());
    Settings.reset();
    Gui.onEdt(() -> {
      new AppController("unused").showAbout();
      return null;
    });
    AboutDialog about = Gui.waitFor(() -> Gui.showing(AboutDialog.class));
    assertEquals("Jane Doe", about.userNameValue.getText());
    assertEquals("Doe Ltd", about.companyNameValue.getText());
  }

  @Test
  void settingsSavedOnExitAreLoadedAtNextStart() throws Exception {
    Files.deleteIfExists(Gui.lib().resolve("settings.properties"));
    // main reads user.dir/lib/settings.properties, the folder Gui.lib returns, so deleting that
    // file first means the run starts with no saved settings.
    a.a.x.x.main(new String[0]);
    AppController first = Gui.waitFor(() -> Gui.showing(AppController.class));
    Settings.set(AppController.UPDATE_URL, "http://localhost:1/update");
    Gui.onEdt(() -> {
      first.exit();
      return null;
    });
    // every window closed, so the program ends
    assertTrue(Arrays.stream(Window.getWindows()).noneMatch(Window::isDisplayable));

    Settings.reset();
    a.a.x.x.main(new String[0]);
    Gui.waitFor(() -> Gui.showing(AppController.class));
    assertEquals("http://localhost:1/update", Settings.get(AppController.UPDATE_URL));
  }
}
