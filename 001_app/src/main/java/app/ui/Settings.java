/*
 * Keeps settings in one static Properties shared by every caller; reset or load must run before
 * get, set or save, since the field starts null.
 */
package app.ui;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public final class Settings {

  static Properties properties = null;

  public static void reset() {
    properties = new Properties();
  }

  /**
   *  load properties
   *
   * @param   name - fully qualified path   
   * @return  true on success 
   */
  public static boolean load( String name ){
  
    // A fresh Properties replaces the old one before reading, so a failed load returns false and
    // leaves no settings at all.
    properties = new Properties();
    try (FileInputStream in = new FileInputStream(name)) {
    
    properties.load(in);
    return true;
    
    } catch (IOException ex ) {
    }
    return false;
  }
  
  public static boolean save( String name ){
    try (FileOutputStream out = new FileOutputStream(name)) {
    
    properties.store(out, "Acme DocTool properties");
    return true;
    
    } catch (IOException ex ) {    
    }
    
    return false;
  }
  
  public static void set(String name, String value ) {
  
    properties.setProperty( name, value);
  }
  
  public static String get(String name) {
  
    String value = properties.getProperty(name);
    // A missing key reads as "", while getOrDefault returns the caller's default instead.
    if(value == null) 
      value ="";
    return value;  
  }
  
  public static String getOrDefault(String key, String def) {
  
    return properties.getProperty(key, def);
  }
}
