/*
 * Shows a registration form with name, company and key fields, a proxy option and two buttons.
 * Register asks for a file, starting in user.dir, and hands it to register. register stores the
 * entered name and company in fields, then starts an A2Closure. Check shows the bundle message
 * whose key checkLicense returns: a stored licence is checked when the key field is empty;
 * otherwise the typed key is verified for product 1.
 */
package license.activation;

import java.awt.GridLayout;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * The registration window.
 */
public class MainWindow extends JFrame
{
	/**
	 * Loaded when the class initialises, so a missing bundle makes every use of the class fail.
	 */
	static ResourceBundle bundle = ResourceBundle.getBundle("resources/activation");

	/** The user.dir system property. */
	public static String userDir = System.getProperty("user.dir");

	/** The file.separator system property. */
	public static String fileSeparator = File.separator;

	/** The os.name system property. */
	public static String osName = System.getProperty("os.name");

	/** The product number the licence is bound to. */
	final int product = 1;
	String userName = "";
	String firm = "";

	protected JTextField nameField = new JTextField(20);
	protected JTextField firmField = new JTextField(20);
	protected JTextField keyField = new JTextField(20);
	protected JCheckBox proxyBox = new JCheckBox(bundle.getString("Label_Proxy"));

	public MainWindow()
	{
		super(bundle.getString("Title"));
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
		panel.add(new JLabel(bundle.getString("Label_Name")));
		panel.add(nameField);
		panel.add(new JLabel(bundle.getString("Label_Firm")));
		panel.add(firmField);
		panel.add(new JLabel(bundle.getString("Label_Key")));
		panel.add(keyField);
		proxyBox.addActionListener(e -> {
			// Only selecting the box opens the dialog; clearing it does nothing.
			if (proxyBox.isSelected()) new ProxyDialog(this, true).setVisible(true);
		});
		panel.add(proxyBox);
		panel.add(new JLabel());
		JButton registerButton = new JButton(bundle.getString("Button_Register"));
		registerButton.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser(userDir);
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) register(chooser.getSelectedFile());
		});
		panel.add(registerButton);
		JButton checkButton = new JButton(bundle.getString("Button_Check"));
		checkButton.addActionListener(e -> JOptionPane.showMessageDialog(this, bundle.getString(checkLicense())));
		panel.add(checkButton);
		getContentPane().add(panel);
		pack();
		setLocationRelativeTo(null);
	}

	/** Writes lib/user.properties for the name and company entered, in the background. */
	A2Closure register(File file)
	{
		userName = nameField.getText();
		firm = firmField.getText();
		A2Closure closure = new A2Closure(this, file);
		closure.start();
		return closure;
	}

	/** The result key of the licence check: alert-1, alert0 or alert1. */
	String checkLicense()
	{
		String key = keyField.getText();
		// Only an empty field selects checkLicense; a key made of spaces still goes to
		// verifyLicense.
		return key.length() == 0 ? LicenseManager.checkLicense(product) : LicenseManager.verifyLicense(product, key);
	}

	public void setProxyEnabled(boolean enabled)
	{
		// setSelected fires no ActionEvent, so this does not open the proxy dialog.
		proxyBox.setSelected(enabled);
	}
}
