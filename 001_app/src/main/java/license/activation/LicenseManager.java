/*
 * Static license checks that read the registered name and firm from lib/user.properties. They then
 * open a zip archive in lib whose file and entry names come from decryptDes, and read three
 * serialized strings from that entry: serial, a stored key and a checksum. checkLicense and
 * verifyLicense compare hashString of name, a binding value and the module number against the
 * stored key. They return "alert0" on a match, "alert1" on a mismatch and "alert-1" when a file or
 * value is missing. The static fields cache whatever the latest call read.
 */
package license.activation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

//! abstract class for the license management

public abstract class LicenseManager
{
  /**
   * Encrypted names, passed through decryptDes to get the archive file name and the entry name
   * inside it.
   */
  private static byte[] archiveKey = new byte[]{};
  private static byte[] entryKey = new byte[]{};
  /**
   * Every path in this class is built as userDir/lib/<name>.
   */
  private static String userDir = System.getProperty("user.dir");
  private static String fileSeparator = File.separator;
  private static String userName = "";
  private static String firm = "";
  private static String product = "";
  /**
   * Filled from the archive entry by checkLicense or verifyLicense; protected so subclasses can
   * read them after a check.
   */
  protected static String serial = "";
  protected static String checksum = "";

  /**
   * Succeeds if the stored key equals the hash of name + local host name + mod, or of name + the
   * decrypted demo value + mod. For example, name "Ann", host "pc1" and mod 3 hash the string
   * "Annpc13".
   */
  public static String checkLicense(int mod)
  {
    String archiveKeyString = decryptDes(archiveKey);
    String entryKeyString = decryptDes(entryKey);
    String demoKeyString = decryptDes(new byte[]{});

    try
    {
      Properties props = new Properties();
      FileInputStream fis = new FileInputStream(userDir + fileSeparator + "lib" + fileSeparator + "user.properties");
      props.load(fis);
      fis.close();

      userName = props.getProperty("Name");
      firm = props.getProperty("Firma");
      // A missing or empty Name ends the check before the archive is opened.
      if(userName == null) return "alert-1";
      else if(userName.length() == 0) return "alert-1";

      ZipFile zipFile = new ZipFile(userDir + fileSeparator + "lib" + fileSeparator + archiveKeyString);
      if(zipFile == null) return "alert-1";

      ZipEntry zipEntry = zipFile.getEntry(entryKeyString);
      if(zipEntry == null) return "alert-1";

      InputStream is = zipFile.getInputStream(zipEntry);
      if(is == null) return "alert-1";

      // The three readObject calls must keep this order, matching the order in which the strings
      // were written.
      ObjectInputStream ois = openEntryStream(is);
      serial = (String) ois.readObject();
      String key = (String) ois.readObject();
      checksum = (String) ois.readObject();

      is.close();

      // the stored key is valid when bound to this host or to the demo key
      if (hashString(userName + localHostName() + mod).equals(key)) return "alert0";
      if (hashString(userName + demoKeyString + mod).equals(key)) return "alert0";

      return "alert1";

    }
    catch(FileNotFoundException e)
    {
      // A missing properties file or archive lands here, as FileNotFoundException is caught before
      // its parent IOException.
      return "alert-1";
    }
    catch(IOException e)
    {
      return "alert-1";
    }
    catch(ClassNotFoundException e)
    {
      return "alert-1";
    }
  }

  /**
   * Loads the same data as checkLicense, but the caller supplies the binding value, so the match
   * is hashString(name + key + mod) against the stored entry.
   */
  public static String verifyLicense(int mod, String key)
  {
    String archiveKeyString = decryptDes(archiveKey);
    String entryKeyString = decryptDes(entryKey);
    String demoKeyString = decryptDes(new byte[]{});

    try
    {
      Properties props = new Properties();
      FileInputStream fis = new FileInputStream(userDir + fileSeparator + "lib" + fileSeparator + "user.properties");
      props.load(fis);
      fis.close();

      userName = props.getProperty("Name");
      firm = props.getProperty("Firma");
      if(userName == null) return "alert-1";
      else if(userName.length() == 0) return "alert-1";

      ZipFile zipFile = new ZipFile(userDir + fileSeparator + "lib" + fileSeparator + archiveKeyString);
      if(zipFile == null) return "alert-1";

      ZipEntry zipEntry = zipFile.getEntry(entryKeyString);
      if(zipEntry == null) return "alert-1";

      InputStream is = zipFile.getInputStream(zipEntry);
      if(is == null) return "alert-1";

      ObjectInputStream ois = openEntryStream(is);
      serial = (String) ois.readObject();
      String entry = (String) ois.readObject();
      checksum = (String) ois.readObject();

      is.close();

      // On a mismatch the cached name and firm are replaced by demo values, whereas checkLicense
      // leaves them as read.
      if (hashString(userName + key + mod).equals(entry)) return "alert0";
      else
      {
        userName = "Demo";
        firm = "Example Company Inc";
        return "alert1";
      }
    }
    catch(FileNotFoundException e)
    {
      return "alert-1";
    }
    catch(IOException e)
    {
      return "alert-1";
    }
    catch(ClassNotFoundException e)
    {
      return "alert-1";
    }
  }

  /**
   * The filter allows only String; a null serialClass (depth or length checks) stays UNDECIDED,
   * and any other class makes readObject throw an InvalidClassException, an IOException, which
   * callers report as "alert-1".
   */
  private static ObjectInputStream openEntryStream(InputStream is) throws IOException
  {
    ObjectInputStream ois = new ObjectInputStream(is);
    ois.setObjectInputFilter(info -> {
      Class<?> c = info.serialClass();
      if (c == null) return ObjectInputFilter.Status.UNDECIDED;
      return c == String.class ? ObjectInputFilter.Status.ALLOWED : ObjectInputFilter.Status.REJECTED;
    });
    return ois;
  }

  /**
   * Falls back to "localhost" when the local host cannot be resolved, so the hash input is still
   * defined.
   */
  private static String localHostName()
  {
    String lh = "localhost";
    InetAddress addr;

    try
    {
      addr = InetAddress.getLocalHost();
      lh = addr.getHostName();
    }
    catch (UnknownHostException e)
    {
    }

    return lh;
  }

  /**
   * Rereads the file on every call; an unreadable file gives "Demo", while a file without the key
   * gives null. getUserName and getFirm follow the same pattern.
   */
  public static String getProduct()
  {
    try
    {
      Properties props = new Properties();
      FileInputStream fis = new FileInputStream(userDir + fileSeparator + "lib" + fileSeparator + "user.properties");
      props.load(fis);
      fis.close();

      product = props.getProperty("Produkt");
    }
    catch(IOException e)
    {
      return "Demo";
    }

    return product;
  }

  public static String getUserName()
  {
    try
    {
      Properties props = new Properties();
      FileInputStream fis = new FileInputStream(userDir + fileSeparator + "lib" + fileSeparator + "user.properties");
      props.load(fis);
      fis.close();

      userName = props.getProperty("Name");
    }
    catch(IOException e)
    {
      return "Demo";
    }

    return userName;
  }

  public static String getFirm()
  {
    try
    {
      Properties props = new Properties();
      FileInputStream fis = new FileInputStream(userDir + fileSeparator + "lib" + fileSeparator + "user.properties");
      props.load(fis);
      fis.close();

      firm = props.getProperty("Firma");
    }
    catch(IOException e)
    {
      return "Example Company Inc";
    }

    return firm;
  }

  /**
   * Maps each digest byte through & 0xff to one char in 0..255, e.g. byte -1 becomes char 255, so
   * the result has one char per digest byte; encoding or algorithm errors leave it empty.
   */
  protected static String hashString(String s)
  {
    MessageDigest messageDigest;
    byte[] digest;

    String passwdHash = "";
    byte[] salt = new byte[]{};
    StringBuffer buf;

    buf = new StringBuffer();
    try
    {
      messageDigest = MessageDigest.getInstance("");
      digest = messageDigest.digest(s.getBytes("ASCII"));

      for(int i = 0; i < digest.length; i++) buf.append((char) (digest[i] & 0xff));

      passwdHash = buf.toString();
    }

    catch(UnsupportedEncodingException uee)
    {
    }

    catch(NoSuchAlgorithmException nsae)
    {
    }

    return(passwdHash);
  }

  /**
   * Decrypts the bytes with DES under the built-in key and builds a String in the platform
   * charset; any exception is swallowed and null is returned.
   */
  protected static String decryptDes(byte[] key)
  {
    SecretKeySpec keySpec;
    Cipher desCipher;
    byte[] plainText;
    String decrypted = null;

    byte[] desKey = new byte[]{};

    try
    {
      keySpec = new SecretKeySpec(desKey, "DES");
      desCipher = Cipher.getInstance("DES");
      desCipher.init(Cipher.DECRYPT_MODE, keySpec);

      plainText = desCipher.doFinal(key);

      decrypted = new String(plainText);
    }
    catch (Exception exc)
    {
    }

    return decrypted;
  }
}
