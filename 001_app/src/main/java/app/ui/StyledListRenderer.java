/*
 * Renders every cell of a JList with this one label, which is reconfigured for each cell and
 * returned. Colors and font follow the list and its selection, Icon values show as an icon with no
 * text, and other values show their toString text. The focused cell gets the look-and-feel focus
 * border. All other cells share a static empty border chosen by operating system name.
 */
package app.ui;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * A cell renderer for lists that shows a "focus" border
 * on the focused cell.
 */
public class StyledListRenderer extends JLabel
                                implements ListCellRenderer, Serializable 
{
    public static String osName = System.getProperty("os.name");
    
    /**
     * Marker class that identifies UIResource implementations.
     */
    public static class UIResourceListRenderer 
                        extends DefaultListCellRenderer 
                        implements javax.swing.plaf.UIResource 
    {}

    /**
     * Created by the first constructor and then reused by all later instances, so the operating
     * system check only matters once.
     */
    protected static Border cellBorder;

    public StyledListRenderer() {
    
      // On systems whose name starts with "Windows XP" the border gets a 4-pixel left inset; every
      // other system gets 1 pixel on each side.
      boolean xpStyle = osName.startsWith("Windows XP");
      
      if (cellBorder == null) {
      
        if(xpStyle) {
        
          cellBorder = new EmptyBorder(1, 4, 1, 1);
        } else {
     
          cellBorder = new EmptyBorder(1, 1, 1, 1);
        }
      }
      
      // Opaque, so the per-cell background set below is actually painted.
      setOpaque(true);
      setBorder(cellBorder);
    }
      
    public Component getListCellRendererComponent(
                                        JList list, 
                                        Object value, 
                                        int index,
                                        boolean isSelected, 
                                        boolean cellHasFocus) 
    {
       // Copying the orientation on each call keeps the label in line with a list that lays out
       // right to left.
       setComponentOrientation(list.getComponentOrientation());

      if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
      }
      else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
      }

      if (value instanceof Icon) {
            setIcon((Icon)value);
            setText("");
      }
      else {
            setIcon(null);
            // A null value renders as empty text, not "null".
            setText((value == null) ? "" : value.toString());
      }

      setEnabled(list.isEnabled());
      setFont(list.getFont());

        // The border is reset on every call because the same label draws every cell; otherwise the
        // focus border would stay on cells drawn after the focused one.
        Border border = cellBorder;
        
        if (cellHasFocus) {
        
            // If the look and feel defines no such key, UIManager returns null and the focused
            // cell is drawn with no border.
            border = UIManager.getBorder("List.focusCellHighlightBorder");
        }
        
        setBorder(border);

        return this;
    }

    // Layout and repaint requests are ignored; the renderer only paints cells.

    @Override
    public void validate() {}

    @Override
    public void revalidate() {}

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {}

    @Override
    public void repaint(Rectangle r) { }

    // Property changes are not fired, except for "text".

    @Override
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Strings get interned...
        if (propertyName=="text") {
            // Only the "text" property reaches listeners; all other names are dropped, and the
            // primitive overloads below drop every change.
            super.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    @Override
    public void firePropertyChange(String propertyName, byte oldValue, byte newValue) {}

    @Override
    public void firePropertyChange(String propertyName, char oldValue, char newValue) {}

    @Override
    public void firePropertyChange(String propertyName, short oldValue, short newValue) {}

    @Override
    public void firePropertyChange(String propertyName, int oldValue, int newValue) {}
   
    @Override
    public void firePropertyChange(String propertyName, long oldValue, long newValue) {}

    @Override
    public void firePropertyChange(String propertyName, float oldValue, float newValue) {}

    @Override
    public void firePropertyChange(String propertyName, double oldValue, double newValue) {}

    @Override
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {}

}
