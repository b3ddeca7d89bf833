/*
 * Swing dialog that sets the running JVM's HTTP proxy by writing http.proxyHost and http.proxyPort
 * into the system properties. Apply copies the two text fields in, while Cancel blanks both
 * properties and tells the parent MainWindow the proxy is off. The dialog centres itself on the
 * parent each time it is shown. It disposes itself after either button or a window close.
 */
package license.activation;

import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ProxyDialog extends JDialog
{
	/**
	 * Loaded when the class initialises; a missing bundle makes getBundle throw there.
	 */
	static ResourceBundle bundle = ResourceBundle.getBundle("resources/activation");
	protected MainWindow parent;
	private static String osName = System.getProperty("os.name");
	
	public ProxyDialog(MainWindow p, boolean modal)
	{
		super(p, modal);
		parent = p;
		
		initComponents();
				
		// On Mac the two buttons swap places, putting Apply on the right.
		if(osName.toLowerCase().startsWith("mac"))
		{
			applyButton.setBounds(210, 108, 83, 26);
			cancelButton.setBounds(117, 108, 83, 26);
		}
	}
	
	private void initComponents()
	{
		ButtonListener bl = new ButtonListener();
		getContentPane().setLayout(new GridLayout(1, 0));
		
		panel = new Panel();
		hostLabel = new JLabel();
		portLabel = new JLabel();
		hostField = new JTextField();
		portField = new JTextField();
		applyButton = new JButton();
		cancelButton = new JButton();
		
		setTitle("Proxy Server");
		addWindowListener(bl);
		
		// Null layout: every component is placed in pixels with setBounds, so the sizes must be
		// adjusted by hand.
		panel.setLayout(null);
		panel.setBackground(SystemColor.control);
		
		hostLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hostLabel.setText("Proxy Host:");
		hostLabel.setFocusable(false);
		panel.add(hostLabel);
		hostLabel.setBounds(18, 35, 82, 15);
		
		portLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		portLabel.setText("Proxy Port:");
		panel.add(portLabel);
		portLabel.setBounds(18, 58, 82, 15);
		
		panel.add(hostField);
		hostField.setBounds(104, 35, 190, 20);
		
		panel.add(portField);
		portField.setBounds(104, 58, 81, 20);
		
		applyButton.setLabel("");
		applyButton.addActionListener(bl);
		panel.add(applyButton);
		applyButton.setBounds(117, 108, 83, 26);
		
		cancelButton.setLabel(bundle.getString("Button_Cancel"));
		cancelButton.addActionListener(bl);
		panel.add(cancelButton);
		cancelButton.setBounds(210, 108, 83, 26);
		
		getContentPane().add(panel);
		
		// Only the size matters here; setVisible sets the position.
		setBounds(0, 0, 316, 174);
	}
	
	/**
	 * Cancel does more than close the dialog: it blanks both proxy properties and disables the
	 * proxy in the parent.
	 */
	private void resetProxy(ActionEvent event)
	{
		Properties props = System.getProperties();
		props.put("http.proxyHost", "");
		props.put("http.proxyPort", "");
		parent.setProxyEnabled(false);
		closeDialog(null);
	}
    
	private void applyProxy(ActionEvent event)
	{
		String host = hostField.getText();
		String port = portField.getText();
		
		// An empty host is still stored, and then the parent is told the proxy is off; a non-empty
		// host never calls setProxyEnabled(true).
		if(host != null)
		{
			Properties props = System.getProperties();
			props.put("http.proxyHost", host);
			if(port != null) props.put("http.proxyPort",port);
			if(host.length() == 0) parent.setProxyEnabled(false);
		}
		closeDialog(null);
	}
		
	private void closeDialog(WindowEvent event)
	{
		setVisible(false);
		dispose();
	}
	
	public void setVisible(boolean visible)
	{
		if(visible)
		{
			Rectangle parentBounds = parent.getBounds();
			Rectangle bounds = getBounds();
			
			// Centres on the parent, e.g. parent x=100 and width 800 with dialog width 316 gives x
			// = 100 + (800-316)/2 = 342.
			setLocation(parentBounds.x + (parentBounds.width - bounds.width)/2,parentBounds.y + (parentBounds.height - bounds.height)/2);
		}
		
		super.setVisible(visible);
	}

	/**
	 * One listener serves both buttons and the window close, choosing the action by event source.
	 */
	private class ButtonListener implements ActionListener, WindowListener
	{
	    public ButtonListener()
	    {
	    }
	    
	    public void windowClosing(WindowEvent event)
	    {
	    	if(event.getSource() == ProxyDialog.this) closeDialog(event);
	    }
	    
	    public void actionPerformed(ActionEvent event)
	    {
	    	if(event.getSource() == applyButton) applyProxy(event);
	    	else if(event.getSource() == cancelButton) resetProxy(event);
	    }
	    
	    public void windowActivated(WindowEvent event){}
	    public void windowClosed(WindowEvent event){}
	    public void windowDeactivated(WindowEvent event){}
	    public void windowDeiconified(WindowEvent event){}
	    public void windowIconified(WindowEvent event){}
	    public void windowOpened(WindowEvent event){}
	}

	/**
	 * Assigned in initComponents, which the constructor calls before the Mac repositioning uses
	 * the buttons.
	 */
	protected JButton applyButton;
	protected JButton cancelButton;
	protected JTextField hostField;
	protected JLabel hostLabel;
	protected JLabel portLabel;
	protected Panel panel;
	protected JTextField portField;
}
