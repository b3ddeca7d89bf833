/*
 * Checks four controls directly, without opening a window: the file filter's matching and
 * description, the list renderer's selection colours, the image panel's size and repaints, and the
 * titled panel's routing of children.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.widgets.ImagePanel;
import app.ui.widgets.TitledPanel;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Path;
import javax.swing.JLabel;
import javax.swing.JList;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The four controls a caller uses directly. */
class ControlsTest {

  @Test
  void fileTypeFilterAcceptsFoldersAndItsExtensions(@TempDir Path folder) {
    FileTypeFilter filter = new FileTypeFilter(new String[] {"pdf", "TXT", "jpg"}, "Documents");
    assertTrue(filter.accept(folder.toFile()));
    // Extensions match in any case: PDF matches pdf, and txt matches TXT.
    assertTrue(filter.accept(new File("report.PDF")));
    assertTrue(filter.accept(new File("notes.txt")));
    assertFalse(filter.accept(new File("table.xls")));
    // A bare name equal to an extension has no dot, so it is rejected.
    assertFalse(filter.accept(new File("pdf")));
    String description = filter.getDescription();
    // The pattern requires the label and three dotted entries, but not their order or case.
    assertTrue(description.matches("Documents \\(\\.\\w+, \\.\\w+, \\.\\w+\\)"), description);
  }

  @Test
  void selectedListCellTakesTheSelectionColours() {
    JList<String> list = new JList<>(new String[] {"one", "two"});
    JLabel cell = (JLabel) new StyledListRenderer().getListCellRendererComponent(list, "two", 1, true, false);
    assertEquals(list.getSelectionBackground(), cell.getBackground());
    assertEquals(list.getSelectionForeground(), cell.getForeground());
    assertEquals("two", cell.getText());
  }

  @Test
  void imagePanelTakesTheSizeOfItsImage() {
    // An array, so the anonymous class can count into it.
    int[] repaints = {0};
    ImagePanel panel = new ImagePanel() {
      @Override
      public void repaint(long time, int x, int y, int width, int height) {
        repaints[0]++;
      }
    };
    panel.setImage(Toolkit.getDefaultToolkit().getImage(ImagePanel.class.getResource("/images/info.jpg")));
    assertEquals(new Dimension(425, 340), panel.getPreferredSize());
    // At least one repaint must follow setImage.
    assertTrue(repaints[0] > 0);
    panel.loadResource("/images/missing.png");
    // A resource that cannot be found leaves the previous image size in place.
    assertEquals(new Dimension(425, 340), panel.getPreferredSize());
  }

  @Test
  void titledPanelPutsChildrenIntoItsContent() {
    TitledPanel panel = new TitledPanel("Options");
    Label child = new Label("child");
    panel.add(child);
    // add puts the child into an inner container, yet getComponents lists only the child.
    assertSame(panel, child.getParent().getParent());
    assertArrayEquals(new Component[] {child}, panel.getComponents());
    assertEquals("Options", panel.getTitle());
  }
}
