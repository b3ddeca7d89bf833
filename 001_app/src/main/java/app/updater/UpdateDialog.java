/*
 * Shows a Swing dialog that checks for an update and downloads it. It compares the
 * Specification-Version in an installed jar's manifest with the last line of a remote text file
 * and, if they differ, offers to download a new jar. checkForUpdate must run before the dialog is
 * shown, because it fills the directory, jar name, URL, size and progress maximum that
 * startDownload later reads. The download button starts a background thread that writes the bytes
 * to a ".dl" file next to the installed jar. The cancel button either interrupts that thread or
 * closes the dialog. The file is kept only if the stream reached its end, its length matches the
 * announced size when one is known, and its signers match according to signedLike; otherwise it is
 * deleted.
 */
package app.updater;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.cert.Certificate;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Dialog, der nach einem Update sucht und es herunterlädt.
 */
public class UpdateDialog extends JDialog {

    /**
     * Supplies every user-visible text through getString, which throws MissingResourceException
     * for an absent key.
     */
    static final ResourceBundle messages = ResourceBundle.getBundle("resources/updater");
    /**
     * Shown in infoLabel and in the "no update" message; the empty default shows as nothing.
     */
    private String productName = "";
    /**
     * Only checkForUpdate sets this, and only when it finds an update. The file paths are built as
     * jarDirectory + jarName, so the directory needs its trailing separator.
     */
    protected String jarDirectory = "";
    protected String jarName = "";
    protected String updateUrl = "";
    protected String latestVersion = "";
    /**
     * The download size formatted by numberFormat, used in the info label.
     */
    protected String sizeText = "";
    /**
     * Formats whole byte counts with locale grouping and no fraction digits; for example 1234567
     * becomes "1,234,567" in an English locale.
     */
    NumberFormat numberFormat;
    /**
     * The Content-Length the server reported, or -1 when it gave none; startDownload copies it
     * before it begins.
     */
    private int downloadSize = 0;
    /**
     * Static fonts that each constructor call overwrites; they are derived from a menu item's
     * default font at 11 points.
     */
    public static Font plainFont;
    public static Font boldFont;
    public static String osName = System.getProperty("os.name");
    /**
     * Parent frame, used for centering in setVisible and as the parent of every message dialog.
     */
    Frame owner;

    protected JButton cancelButton;
    protected JButton downloadButton;
    protected JPanel contentPanel;
    protected JLabel infoLabel;
    protected JLabel statusLabel;
    protected JLabel hintLabel;
    protected JLabel headingLabel;
    protected JPanel messagePanel;
    protected JLabel iconLabel;
    protected JProgressBar progressBar;
    /**
     * Stays null until the first download starts; cancel reads it to decide between interrupting
     * and closing.
     */
    private Thread downloadThread = null;

    public UpdateDialog(Frame parent, boolean modal) {
        super(parent, modal);
        owner = parent;
        JMenuItem mi = new JMenuItem();
        // The fonts must exist before initComponents, because it assigns boldFont and getFont() to
        // the buttons and labels.
        plainFont = mi.getFont().deriveFont(Font.PLAIN, 11.0F);
        boldFont = mi.getFont().deriveFont(Font.BOLD, 11.0F);
        setFont(plainFont);
        initComponents();
        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setParseIntegerOnly(true);
        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(0);
        numberFormat.setGroupingUsed(true);
    }

    /**
     * Setzt die Versionsnummer der aktuellen Version
     * 
     * @param version
     *            String
     */
    public void setLatestVersion(String version) {
        // die Versionsnummer der aktuellen Version
        latestVersion = version;
    }

    /**
     * Setzt die Produktbezeichnung
     * 
     * @param name
     *            String
     */
    public void setProductName(String name) {
        productName = name;
        // checkForUpdate later replaces this text with the name, version and size.
        infoLabel.setText(name);
    }

    /**
     * Liefert die Produktbezeichnung
     * 
     * @return String
     */
    public String getProductName() {
        return productName;
    }

    /**
     * Erzeugt die Oberflaeche
     */
    private void initComponents() {
        // Builds a fixed-size layout in which every child is placed with setBounds on a 370 by 206
        // panel.
        contentPanel = new JPanel();
        iconLabel = new JLabel();
        progressBar = new JProgressBar();
        downloadButton = new JButton();
        cancelButton = new JButton();
        statusLabel = new JLabel();
        messagePanel = new JPanel();
        headingLabel = new JLabel();
        infoLabel = new JLabel();
        hintLabel = new JLabel();

        ButtonListener bl = new ButtonListener();

        // With a single grid cell, contentPanel fills the whole content pane.
        getContentPane().setLayout(new GridLayout(1, 0));

        // The window's close button does nothing, so the dialog closes only through cancel, which
        // calls dispose.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(messages.getString("title"));
        // A null layout means only setBounds positions components; preferred sizes set below have
        // no effect on placement.
        contentPanel.setLayout(null);

        contentPanel.setMaximumSize(new Dimension(370, 206));
        contentPanel.setMinimumSize(new Dimension(370, 206));
        iconLabel.setIcon(new ImageIcon(getClass()
                .getResource("/images/blau2-48.png")));
        contentPanel.add(iconLabel);
        iconLabel.setBounds(21, 16, 48, 48);
        contentPanel.add(progressBar);
        progressBar.setBounds(21, 98, 335, 18);

        downloadButton.setFont(getFont());
        downloadButton.setText("Download");
        downloadButton.addActionListener(bl);
        contentPanel.add(downloadButton);
        downloadButton.setBounds(154, 137, 96, 26);

        cancelButton.setFont(getFont());
        cancelButton.setText(messages.getString("cancel"));
        cancelButton.addActionListener(bl);
        contentPanel.add(cancelButton);
        cancelButton.setBounds(260, 137, 96, 26);

        statusLabel.setFont(getFont());
        contentPanel.add(statusLabel);
        statusLabel.setBounds(22, 77, 324, 15);

        messagePanel.setLayout(null);

        messagePanel.setFocusable(false);
        messagePanel.setRequestFocusEnabled(false);
        messagePanel.setVerifyInputWhenFocusTarget(false);
        messagePanel.setOpaque(false);
        headingLabel.setFont(boldFont);
        headingLabel.setText(messages.getString("update_found"));
        messagePanel.add(headingLabel);
        headingLabel.setBounds(2, 2, 260, 15);

        infoLabel.setFont(getFont());
        infoLabel.setMaximumSize(new Dimension(0, 15));
        infoLabel.setMinimumSize(new Dimension(0, 15));
        infoLabel.setPreferredSize(new Dimension(0, 15));
        messagePanel.add(infoLabel);
        infoLabel.setBounds(2, 17, 284, 15);

        hintLabel.setFont(getFont());
        hintLabel.setText(messages.getString("start_download"));
        messagePanel.add(hintLabel);
        hintLabel.setBounds(2, 35, 278, 15);

        contentPanel.add(messagePanel);
        messagePanel.setBounds(76, 14, 290, 53);

        getContentPane().add(contentPanel);

        // Centers the 387 by 206 dialog on the screen; setVisible re-centers it over the owner
        // when one exists.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 387) / 2, (screenSize.height - 206) / 2,
                387, 206);
    }

    /**
     * Hebt den Download auf
     * 
     * @param evt
     *            ActionEvent
     */
    private void cancel(ActionEvent evt) {
        // While a download runs, the first click only interrupts the thread and the dialog stays
        // open. The thread then deletes the partial file, so a later click disposes the dialog.
        if (downloadThread != null && downloadThread.isAlive()) {
            downloadThread.interrupt();
        } else {
            dispose();
        }
    }

    /**
     * Startet den Download
     * 
     * @param evt
     *            ActionEvent
     */
    private void handleDownload(ActionEvent evt) {
        // Disabling the button keeps a second download thread from starting; the thread's finally
        // block enables it again.
        downloadButton.setEnabled(false);
        startDownload();
    }

    private class ButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            // One listener serves both buttons and dispatches by event source.
            if (evt.getSource() == downloadButton) {
                handleDownload(evt);
            } else if (evt.getSource() == cancelButton) {
                cancel(evt);
            }
        }
    }

    /**
     * Für Testzwecke
     * 
     * @param args
     *            String[]
     */
    public static void main(String[] args) {
        // If setting the system look and feel fails, the default look remains.
        try {
            UIManager.setLookAndFeel(UIManager
                    .getSystemLookAndFeelClassName());
        } catch (Exception ex) {
        }
        UpdateDialog dialog = new UpdateDialog(new JFrame(), true);
        dialog.setProductName("Sample pdf-Recover Professional");
        String libDir = "E:/unidev/pdfRecoverPro/lib/";
        String jarName = "orp";
        String updateUrl = "http://updates.example/update/RecoverPro/";
        // checkForUpdate already shows a message on the no-update and error paths, so this branch
        // only decides whether to show the dialog.
        if (dialog.checkForUpdate(libDir, jarName, updateUrl)) {
            dialog.setVisible(true);
        } else {
            System.exit(0);
        }
    }

    /**
     * Ermittelt die Position des Owners und zeigt den Dialog entsprechend an
     * 
     * @param visible
     *            boolean
     */
    public void setVisible(boolean visible) {
        // Centers the dialog over the owner using integer division; for example, an owner at
        // (100,100) sized 800x600 puts the 387x206 dialog at (306,297).
        if (visible && owner != null) {
            Rectangle pos = owner.getBounds();
            Rectangle size = this.getBounds();
            this.setLocation(pos.x + (pos.width - size.width) / 2,
                    pos.y + (pos.height - size.height) / 2);
        }
        super.setVisible(visible);
    }

    /**
     * Prüft, ob ein Update verfügbar ist
     * 
     * @param jarDir
     *            String Verzeichnis
     * @param jarFile
     *            String Datei
     * @param downloadUrl
     *            String URL
     * @return boolean
     */
    public boolean checkForUpdate(String jarDir, String jarFile,
            String downloadUrl) {
        // An absent manifest leaves devVersion as "" with forced still false, so an update is
        // offered only if the remote version differs from "".
        Manifest mf = null;
        boolean forced = false;
        String devVersion = ""; // für die eigene Version
        String version = ""; // für die aktuelle Version
        int length = 0;
        int installedVersion = 0;
        try {
            // Directory and file name are joined without adding a separator; the jar is closed as
            // soon as its manifest is read.
            JarFile targetJar = new JarFile(jarDir + jarFile);
            mf = targetJar.getManifest(); // Manifest einlesen
            targetJar.close();
            if (mf != null) {
                Attributes attr = mf.getMainAttributes();
                devVersion = attr.getValue("Specification-Version"); // hole Code-Version
                // A manifest without Specification-Version forces an update even when the remote
                // version text is equal.
                if (devVersion == null) {
                    // .. kein Attribut 'Specification-Version', dann erzwingen
                    // wir ein Update
                    forced = true;
                }
            }
            try {
                // ermittele die Version aus der Update-Datei
                URL versionUrl = new URL(downloadUrl + ".txt");
                URLConnection con = versionUrl.openConnection();
                BufferedReader stream = new BufferedReader(new InputStreamReader(
                        con.getInputStream()));
                String buffer = null;
                // Only the last line is kept; for example, lines "1.2" and "1.3" yield "1.3", and
                // an empty file leaves version as "".
                while ((buffer = stream.readLine()) != null) {
                    version = buffer;
                }
                stream.close();
                // lese die Gr\u00f6\u00dfe der Updatedatei
                URL url = new URL(downloadUrl);
                URLConnection conn = url.openConnection();
                // This second connection is opened only to read the size, which is -1 when
                // unknown. HTTP connections are disconnected afterwards.
                length = conn.getContentLength();
                if (conn instanceof HttpURLConnection) {
                    ((HttpURLConnection) conn).disconnect();
                }
                System.out.println(length);
            } catch (UnknownHostException uhe) {
                System.out.println("Uhe: " + uhe);
                JOptionPane.showMessageDialog(owner, messages
                        .getString("connect"), messages
                        .getString("no_connection"), JOptionPane.ERROR_MESSAGE);
                return false;
            } catch (MalformedURLException mue) {
                // A malformed URL returns false without showing any dialog.
                System.out.println("Mue: " + mue);
                return false;
            }
            // aktualisiere nur, wenn ...
            if (forced || !version.equals(devVersion)) {
                // These fields carry the update's details to startDownload, which reads them when
                // the user clicks Download.
                jarDirectory = jarDir; // Download-Verzeichnis
                jarName = jarFile; // Jar-Datei
                updateUrl = downloadUrl; // URL der zu ladenden Datei
                latestVersion = version; // Versionsnummer
                downloadSize = length; // Byte
                sizeText = numberFormat.format(length);

                // Gr\u00f6\u00dfe der Progressbar bestimmen
                progressBar.setMaximum(length);

                // Produces text such as the product name followed by "1.3 (1,234,567 Byte)".
                infoLabel.setText(productName + " " + latestVersion + " ("
                        + sizeText + " Byte)");
                return true;
            }
        } catch (Exception e) {
            // Reached when the jar is missing or unreadable, or on any other failure while
            // checking.
            System.out.println(e);
            JOptionPane.showMessageDialog(owner, messages
                    .getString("error_read"), messages.getString("error"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // Reached only when the versions are equal and no update was forced.
        JOptionPane.showMessageDialog(owner, messages
                .getString("version_ok1")
                + "\n"
                + productName + messages.getString("version_ok2"), messages
                .getString("no_update"), // titel
                JOptionPane.INFORMATION_MESSAGE);
        return false;
    }

    /**
     * Liefert die Zertifikate, mit denen jeder Eintrag des Jars signiert ist;
     * leer, wenn ein Eintrag unsigniert, anders signiert oder verfälscht ist
     * oder das Jar nicht gelesen werden kann.
     * 
     * @param jar
     *            File
     * @return Set
     */
    static Set<Certificate> signers(File jar) {
        // Null means no entry has been checked yet; the first checked entry's set becomes the
        // reference.
        Set<Certificate> signers = null;
        // Opening with verify set to true makes JarFile check entry signatures, and
        // try-with-resources closes the jar on every path.
        try (JarFile jarFile = new JarFile(jar, true)) {
            byte[] buffer = new byte[8192];
            for (Enumeration<JarEntry> e = jarFile.entries(); e.hasMoreElements();) {
                JarEntry entry = e.nextElement();
                // Directories and META-INF entries, where the signature files themselves live, are
                // not compared.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                // erst nach dem vollständigen Lesen sind die Zertifikate geprüft
                try (InputStream in = jarFile.getInputStream(entry)) {
                    // Reading each entry to its end is what triggers verification; content that
                    // does not match its digest throws SecurityException, which the catch below
                    // turns into an empty set.
                    while (in.read(buffer) != -1) {
                    }
                }
                // getCertificates gives null for an unsigned entry, which becomes an empty set
                // here.
                Certificate[] certs = entry.getCertificates();
                Set<Certificate> set = new HashSet<Certificate>();
                if (certs != null) {
                    set.addAll(Arrays.asList(certs));
                }
                if (signers == null) {
                    signers = set;
                } else if (!signers.equals(set)) {
                    return Collections.emptySet();
                }
            }
        } catch (IOException | SecurityException ex) {
            return Collections.emptySet();
        }
        // A jar with only directories or META-INF entries also yields an empty set.
        return signers == null ? Collections.<Certificate>emptySet() : signers;
    }

    /**
     * Ob das Update wie das installierte Jar signiert ist; ein unsigniertes
     * installiertes Jar nimmt jedes Update an.
     */
    static boolean signedLike(File installed, File update) {
        Set<Certificate> certs = signers(installed);
        // If the installed jar is unsigned or unreadable, any update passes. If it is signed, the
        // update must have exactly the same signer set, so an unsigned update fails.
        return certs.isEmpty() || certs.equals(signers(update));
    }

    /**
     * Führt den Download im Hintergrund durch; das Jar wird nur behalten,
     * wenn es vollständig ist und wie das installierte signiert ist.
     */
    private void startDownload() {

        // The size is captured as a final local so the anonymous thread can read it.
        final int size = downloadSize;
        // The renamed button signals that a click now stops the transfer rather than closing the
        // dialog.
        cancelButton.setText("Stop");

        try {
            // Extending Thread directly lets isInterrupted in the loop refer to this download
            // thread itself.
            downloadThread = new Thread() {
                DataInputStream instream = null;
                DataOutputStream fileStream = null;
                boolean complete = false;
                byte currentByte;
                // The total is formatted once and reused in every status update.
                String totalText = numberFormat.format(size);
                String receivedText = "0";

                public void run() {
                    try {
                        URL url = new URL(updateUrl);
                        try {
                            instream = new DataInputStream(url
                                    .openStream());
                            // Writes to jarName + ".dl" in jarDirectory, overwriting any earlier
                            // download of the same name.
                            fileStream = new DataOutputStream(
                                    new FileOutputStream(jarDirectory + jarName
                                            + ".dl"));
                            try {
                                // Progress is updated about 1000 times per download; for example,
                                // a size of 250000 gives an interval of 250, with updates at bytes
                                // 250, 500 and so on.
                                int interval = size / 1000;
                                int nextStop = interval;
                                int pos = 0;
                                // The interrupt flag is checked before each byte. Stopping this
                                // way leaves the loop without an EOFException, so complete stays
                                // false.
                                while (!isInterrupted()) { // hier wird die Übertragung bestimmt.
                                    // readByte throws EOFException at the end of the stream, which
                                    // is the only way complete becomes true.
                                    currentByte = instream.readByte();
                                    fileStream.writeByte(currentByte);

                                    pos++;

                                    if (pos == nextStop) {
                                        nextStop = nextStop + interval;
                                        progressBar.setValue(pos);
                                        receivedText = numberFormat.format(pos);
                                        statusLabel.setText(messages
                                                .getString("received")
                                                + receivedText
                                                + " "
                                                + messages.getString("of")
                                                + totalText + " Byte.");
                                    }
                                }
                            } catch (EOFException eof) {
                                // The end of the stream counts as a finished transfer; the size
                                // and signature checks follow in finally.
                                complete = true;
                                progressBar.setValue(size);
                                statusLabel.setText(messages
                                        .getString("received")
                                        + totalText
                                        + " "
                                        + messages.getString("of")
                                        + totalText + " Byte.");

                            }
                        } catch (Exception ioe) {
                            // Failures to open the stream or file, or to read or write, show the
                            // read-error message, and complete stays false.
                            JOptionPane.showMessageDialog(owner, messages
                                    .getString("error_read"), messages
                                    .getString("error"),
                                    JOptionPane.ERROR_MESSAGE);
                        }
                    } catch (MalformedURLException mue) {

                    } finally {
                        // Runs after success, interruption or error, and decides whether the ".dl"
                        // file is kept.
                        try {
                            if (fileStream != null) {
                                // Flushing and closing first makes the file's length final before
                                // it is compared.
                                fileStream.flush();
                                fileStream.close();
                            }
                            // Vollständigkeit, Größe (wenn bekannt) und Signatur vergleichen ...
                            File file = new File(jarDirectory + jarName + ".dl");
                            // The file can be absent if opening the output stream failed.
                            if (file.exists()) {
                                long len = file.length();
                                // die Signaturen werden nur bei vollständigem Download gelesen
                                if (!complete || size >= 0 && size != len
                                        || !signedLike(new File(jarDirectory + jarName), file)) {
                                    // Resets the progress bar and status and restores the cancel
                                    // label, so the user can start another download.
                                    progressBar.setValue(0);
                                    statusLabel.setText(messages
                                            .getString("received"));
                                    file.delete();
                                    cancelButton
                                            .setText(messages.getString("cancel"));
                                } else {
                                    // On success the download button is hidden, and the relabeled
                                    // cancel button closes the dialog once this thread has ended.
                                    headingLabel.setText(messages
                                            .getString("complete"));
                                    hintLabel
                                            .setText(messages.getString("todo2"));
                                    downloadButton.setVisible(false);
                                    cancelButton.setText(messages
                                            .getString("finish"));
                                }
                            }
                            // The input stream is closed only after the check; an IOException here
                            // also skips the rest of this block.
                            if (instream != null) {
                                instream.close();
                            }
                        } catch (IOException ioe) {
                            // Mach nix
                        }
                        // Re-enabled on every path; after a success the button is already hidden.
                        downloadButton.setEnabled(true);
                    }
                }
            };
            downloadThread.start();
        } catch (Exception exe) {
            // If the thread cannot be created or started, the buttons return to their idle state.
            downloadButton.setEnabled(true);
            cancelButton.setText(messages.getString("cancel"));
            JOptionPane.showMessageDialog(owner, messages
                    .getString("error_read"), messages.getString("error"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

}
