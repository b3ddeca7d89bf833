/*
 * Runs on its own thread to turn the owner window's registration data into lib/user.properties
 * under MainWindow.userDir, then deletes the supplied file. It reads userName, firm and product
 * from the MainWindow passed to the constructor, so those values are taken as they stand when run
 * executes.
 */
package license.activation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

// Copies the given file to a temporary file, writes the user properties and marks them read-only
class A2Closure extends Thread
{
	private final MainWindow owner;
	private final File file;
	
	A2Closure(MainWindow p, File f)
	{
		owner = p;
		file = f;
	}
	
	public void run()
	{
		try
	    {
	      Properties props = new Properties();
	      File lib = new File(MainWindow.userDir + MainWindow.fileSeparator + "lib" + MainWindow.fileSeparator + "");
	      File tmp = File.createTempFile("reg", null);
	      
	      FileInputStream fis = new FileInputStream(file);
		  FileOutputStream fos = new FileOutputStream(tmp);
		  
		  // Copies one byte per read call until read returns -1 at end of file.
		  int rb;
		  while((rb = fis.read()) != -1 ) fos.write(rb);
		  fos.close();
		  fis.close();

		  props.setProperty("Name", owner.userName);
		  props.setProperty("Firma", owner.firm);
		  // Prepending an empty string turns product into text, since Properties stores only
		  // strings.
		  props.setProperty("Produkt", "" + owner.product);
		  props.setProperty("User-Dir", MainWindow.userDir);
		  props.setProperty("OS-Name", MainWindow.osName);

	      // Overwrites any existing user.properties; LicenseManager loads a file of this same name
	      // from lib.
	      fos = new FileOutputStream(MainWindow.userDir + MainWindow.fileSeparator + "lib" + MainWindow.fileSeparator + "user.properties");
	      props.store(fos, "System Properties");
		  fos.close();

		  tmp.delete();

		  // The source file is deleted only after the properties are stored; an IOException
		  // earlier skips both deletions and the read-only step.
		  file.delete();

		  File propFile = new File(MainWindow.userDir + MainWindow.fileSeparator + "lib" + MainWindow.fileSeparator + "user.properties");
		  propFile.setReadOnly();
	    }
	    catch(IOException e)
	    {
	      // An IOException is only printed; the thread ends without telling the owner window.
	      System.out.println(e);
	    }
	}
}
