/*
 * Shows an undecorated 425 by 340 window in which a background image carries user, company and
 * version rows at fixed pixel positions. The constructor first derives the shared fonts, then
 * builds the layout, which reads those fonts, and only then reads the version from the application
 * jar's manifest. Callers fill the rows with setUserName and setCompanyValue before showing the
 * window. setVisible(true) recenters it over the parent, and pressing OK or pressing on the image
 * calls close, which hides and disposes the window.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ResourceBundle;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

/**
 * About window showing user name, company name and version.
 */
public class AboutDialog extends JWindow {
    
    /** Assembly info resource bundle. */
    private final static ResourceBundle infoBundle = ResourceBundle.getBundle("resources/info");
    
    /** The user.dir system property. */
    public static String userDir = System.getProperty("user.dir");
    
    /** The file.separator system property. */
    public static String fileSeparator = File.separator;
    
    /** The os.name system property. */
    public static String osName = System.getProperty("os.name");
    
    /** Small sized plain font. */
    public static Font smallPlainFont;
    
    /** Small sized bold font. */
    public static Font smallBoldFont;
    
    /** Large sized plain font. */
    public static Font largePlainFont;
    
    /** Large sized bold font. */
    public static Font largeBoldFont;
    
    // Fields
    AppController parent = null;
    /**
     * The caption labels get fixed text from the info bundle, while the matching Value labels
     * start empty until the setters fill them.
     */
    protected JLabel companyNameLabel;
    protected JLabel companyNameValue;
    protected JButton okButton;
    protected JLabel imageLabel;
    protected JLabel userNameLabel;
    protected JLabel userNameValue;
    protected JLabel versionLabel;
    
    /**
     * Creates a new instance of <code>AboutDialog</code> without a parent.
     */
    public AboutDialog() {
        // Delegates with a null parent, so setVisible leaves the window where buildLayout centered
        // it on the screen.
        this(null);
    }
    
    /**
     * Creates a new instance of <code>AboutDialog</code>.
     * 
     * @param parent window to center over, may be <code>null</code>
     */
    public AboutDialog(AppController parent) {
        this.parent = parent;
        JMenuItem menu = new JMenuItem();
        // The fonts are static, so each new dialog overwrites them for every other reader; they
        // must be set before buildLayout, which assigns them to the controls and would otherwise
        // pass null fonts on the first construction.
        smallPlainFont = menu.getFont().deriveFont(Font.PLAIN, 11.0f);
        smallBoldFont = menu.getFont().deriveFont(Font.BOLD, 11.0f);
        largePlainFont = menu.getFont().deriveFont(Font.PLAIN, 12.0f);
        largeBoldFont = menu.getFont().deriveFont(Font.BOLD, 12.0f);
        buildLayout();
        
        try {
            // On Mac the jar is looked up inside the application bundle under user.dir; elsewhere
            // the path is user.dir/lib/orp, with no file extension.
            JarFile orpJar = null;
            
            // read the version from the manifest of the application jar
            if (osName.startsWith("Mac")) {
                orpJar = new JarFile(userDir + fileSeparator + "pdf-Recover.app" +
                        fileSeparator + "Contents" + fileSeparator + "Resources" +
                        fileSeparator + "Java" + fileSeparator + "orp.jar");
            } else {
                orpJar = new JarFile(userDir + fileSeparator +
                        "lib" + fileSeparator + "orp");
            }
            
            Manifest manifest = orpJar.getManifest();
            // The manifest is read before the jar is closed, and only that already-read manifest
            // is used afterwards.
            orpJar.close();
            
            if (manifest != null) {
                Attributes mainAttributes = manifest.getMainAttributes();

                // Only the main section's Specification-Version is used; if it or the whole
                // manifest is missing, the label keeps the bare "Version " text set in
                // buildLayout.
                String versionInfo = mainAttributes.getValue("Specification-Version");

                if (versionInfo != null)
                    versionLabel.setText("Version " + versionInfo);
            }
        } catch (Exception ex) {
            // Any failure, such as a missing jar, is printed to standard output and swallowed, so
            // the dialog still opens with the default version text.
            System.out.println(ex);
        }        
    }
    
    /**
     * Centers the window over the parent when it is shown.
     *
     * @param b <code>true</code> to show the window
     */
    @Override
    public void setVisible(boolean b) {
        
        // Only showing with a parent recenters; hiding, or a null parent, keeps the current
        // location.
        if (b && parent != null) {
        
            Rectangle bounds = parent.getBounds();
            Rectangle size = getBounds();
            // Centers using both sizes: for parent bounds (100, 50, 825, 640) and this 425 by 340
            // window, x = 100 + (825 - 425) / 2 = 300 and y = 50 + (640 - 340) / 2 = 200. A parent
            // smaller than the window gives a negative offset, so the window extends past the
            // parent's left and top edges.
            setLocation(bounds.x + (bounds.width - size.width) / 2, bounds.y +
                    (bounds.height - size.height) / 2);
        }
        
        super.setVisible(b);
    }
    
    /**
     * Instantiate GUI controls and listeners.
     */
    private void buildLayout() {        
    
        okButton = new JButton();
        userNameLabel = new JLabel();
        userNameValue = new JLabel();
        companyNameLabel = new JLabel();
        companyNameValue = new JLabel();
        versionLabel = new JLabel();
        imageLabel = new JLabel();

        // One listener instance serves both the OK button and the image, and it tells them apart
        // by event source.
        AboutDialogListener aboutDialogListener = new AboutDialogListener();
        // With no layout manager, each control is placed only by its own setBounds call, so the
        // coordinates below must be kept in step with the 425 by 340 image.
        getContentPane().setLayout(null);

        okButton.setFont(smallPlainFont);
        okButton.setText("OK");
        okButton.addActionListener(aboutDialogListener);
        getContentPane().add(okButton);
        okButton.setBounds(325, 305, 82, 22);

        userNameLabel.setBackground(new Color(255, 255, 0));
        userNameLabel.setFont(largeBoldFont);
        userNameLabel.setForeground(new Color(242, 252, 252));
        // Right-aligned, so field names line up against their values.
        userNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // Caption text comes from the info bundle key userName; a missing key makes getString
        // throw MissingResourceException, and the dialog can't be built.
        userNameLabel.setText(infoBundle.getString("userName"));
        userNameLabel.setIconTextGap(0);
        userNameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        getContentPane().add(userNameLabel);
        userNameLabel.setBounds(18, 26, 87, 21);

        userNameValue.setBackground(new Color(255, 255, 0));
        userNameValue.setFont(largeBoldFont);
        userNameValue.setForeground(new Color(242, 252, 252));
        userNameValue.setIconTextGap(0);
        userNameValue.setHorizontalTextPosition(SwingConstants.RIGHT);
        getContentPane().add(userNameValue);
        userNameValue.setBounds(111, 26, 232, 21);

        companyNameLabel.setBackground(new Color(255, 255, 0));
        companyNameLabel.setFont(largeBoldFont);
        companyNameLabel.setForeground(new Color(242, 252, 252));
        companyNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        companyNameLabel.setText(infoBundle.getString("companyName"));
        companyNameLabel.setIconTextGap(0);
        companyNameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        getContentPane().add(companyNameLabel);
        companyNameLabel.setBounds(18, 47, 87, 21);

        companyNameValue.setBackground(new Color(255, 255, 0));
        companyNameValue.setFont(largeBoldFont);
        companyNameValue.setForeground(new Color(242, 252, 252));
        companyNameValue.setIconTextGap(0);
        companyNameValue.setHorizontalTextPosition(SwingConstants.RIGHT);
        getContentPane().add(companyNameValue);
        companyNameValue.setBounds(111, 47, 232, 21);

        versionLabel.setBackground(new Color(255, 255, 0));
        versionLabel.setFont(largeBoldFont);
        versionLabel.setForeground(new Color(242, 252, 252));
        versionLabel.setText("Version ");
        versionLabel.setIconTextGap(0);
        versionLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        getContentPane().add(versionLabel);
        versionLabel.setBounds(195, 214, 210, 21);

        imageLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        imageLabel.setForeground(new Color(255, 255, 255));
        // The image is loaded from /images/info.jpg on the classpath rather than from the file
        // system.
        imageLabel.setIcon(new ImageIcon(getClass().getResource("/images/info.jpg")));
        imageLabel.setBorder(new CompoundBorder(new LineBorder(new Color(153, 153,
                153)), new LineBorder(new Color(255, 255, 255))));
        imageLabel.setMinimumSize(new Dimension(425, 340));
        imageLabel.setPreferredSize(new Dimension(425, 340));
        imageLabel.setVerticalTextPosition(SwingConstants.TOP);
        imageLabel.addMouseListener(aboutDialogListener);
        // The image is added last; in a container without a layout manager, components added
        // earlier are painted above later ones, so the labels and button appear on top of the
        // image.
        getContentPane().add(imageLabel);
        imageLabel.setBounds(0, 0, 425, 340);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The initial placement centers the window on the screen; on 1920 by 1080, x = (1920 -
        // 425) / 2 = 747 and y = (1080 - 340) / 2 = 370. setVisible may later move it over the
        // parent.
        setBounds((screenSize.width - 425) / 2, (screenSize.height - 340) / 2,
                425, 340);
    }
    
    /**
     * Handles a click on the OK button.
     * 
     * @param evt ActionEvent object
     */
    private void onOk(ActionEvent evt) {
        close();
    }
    
    /**
     * Handles a mouse press on the image.
     * 
     * @param evt MouseEvent object
     */
    private void onImageClick(MouseEvent evt) {
        close();
    }
    
    /**
     * Close window.
     */
    public void close() {
        setVisible(false);
        // Hiding first goes through the overridden setVisible with false, which skips recentering;
        // dispose then releases the native window resources.
        dispose();
    }
    
    /**
     * Set company name field value; "-" hides the company name row.
     * 
     * @param value company name
     */
    public void setCompanyValue(String value) {
        
        // The value must be non-null, since equals is called on it. "-" hides both the caption and
        // the value, and nothing in this class shows them again, so a later call with a real name
        // sets text on a hidden row.
        if (value.equals("-")) {
            
            companyNameLabel.setVisible(false);
            companyNameValue.setVisible(false);
        } else {
            companyNameValue.setText(value);
        }
    }
    
    /**
     * Set user name field value.
     * 
     * @param value user name
     */
    public void setUserName(String value) {
        userNameValue.setText(value);
    }
    
    /**
     * Set close button visible.
     * 
     * @param value <code>true</code> - visible, otherwise is invisible
     */
    public void setOkVisible(boolean value) {
        // With the button hidden, pressing on the image is the only way this class's listener
        // closes the window.
        okButton.setVisible(value);
    }
    
    /**
     * Paints the window with text antialiasing.
     * 
     * @param g Graphics object
     */
    @Override
    public void paint(Graphics g) {
        
        Graphics2D g2 = (Graphics2D) g;
        // The text antialiasing hint is set on the Graphics before super.paint, so it is already
        // in place when the window's contents are drawn.
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        
        super.paint(g2);
    }
    
    /** MouseEvent and ActionEvent listener of this <code>AboutDialog</code>. */
    private class AboutDialogListener implements MouseListener, ActionListener {
        
        public void actionPerformed(ActionEvent evt) {
            
            // Only the OK button is registered for actions, but the source is still checked before
            // closing.
            if (evt.getSource() == AboutDialog.this.okButton) {
                onOk(evt);
            }
        }
        
        /**
         * Clicks, enter, exit and release are ignored; the window closes on mousePressed, before
         * the mouse button is released.
         */
        public void mouseClicked(MouseEvent evt) {}
        
        public void mouseEntered(MouseEvent evt) {}
        
        public void mouseExited(MouseEvent evt) {}
        
        public void mousePressed(MouseEvent evt) {
            
            // A press on the image closes the window just as OK does.
            if (evt.getSource() == AboutDialog.this.imageLabel) {
                onImageClick(evt);
            }
        }
        
        public void mouseReleased(MouseEvent evt) {}
    }
}
