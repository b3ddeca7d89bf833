/*
 * Filters a Swing file chooser by extension: directories always pass, and a file passes when the
 * lowercased text after its last dot is a registered extension. Extensions are keys of a
 * Hashtable, and getDescription builds its label from the description and those keys. It caches
 * that label until addExtension, setDescription or setUseExtensionsInDescription clears the cache.
 */
package app.ui;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

public class FileTypeFilter extends FileFilter {

    private static String typeUnknownDescription = "Type Unknown";  
    private static String hiddenFileDescription = "Hidden File";
    /**
     * Keys are lowercased extensions without the dot; the stored value is only this filter, so
     * only the presence of a key matters.
     */
    private Hashtable extensions = null;
    private String description = null;
    private String fullDescription = null;
    private boolean useExtensionsInDescription = true;
    
    public FileTypeFilter() {
        this.extensions = new Hashtable();
    }
    
    public FileTypeFilter(String extension) {
        this(extension,null);
    }
    
    public FileTypeFilter(String extension, String description) {
        this();
        if(extension!=null) addExtension(extension);
        if(description!=null) setDescription(description);
    }
    
    public FileTypeFilter(String[] filters) {
        this(filters, null);
    }
    
    public FileTypeFilter(String[] filters, String description) {
        this();
        for (int i = 0; i < filters.length; i++) {
            addExtension(filters[i]);
        }
        if(description!=null) setDescription(description);
    }
    
    @Override
    public boolean accept(File f) {
        if(f != null) {
        
            if(f.isDirectory()) {return true;}
            String extension = getExtension(f);
            
            // Both sides are lowercased, so matching ignores case: "Report.PDF" passes a filter
            // holding "pdf".
            if((extension != null) && (extensions.get(extension) != null)) {return true;}
        }
        
        return false;
    }
    
    public String getExtension(File f) {
    
        if(f != null) {
            String filename = f.getName();
            int i = filename.lastIndexOf('.');
            
            // The dot must be neither first nor last: "a.tar.gz" gives "gz", while ".profile" and
            // "notes." give null and are rejected.
            if(i>0 && i<filename.length()-1) {return filename.substring(i+1).toLowerCase();}
        }
        
        return null;
    }
    
    public void addExtension(String extension) {
    
        if(extensions == null) {extensions = new Hashtable(5);}
        // Extensions are expected without a leading dot, since getExtension compares against the
        // text after the dot; ".pdf" would never match.
        extensions.put(extension.toLowerCase(), this);
        fullDescription = null;
    }
    
    @Override
    public String getDescription() {
    
        if(fullDescription == null) {
            if(description==null || isUseExtensionsInDescription()) {
                // With description "Images" and keys jpg and png this yields "Images (.jpg,
                // .png)", listed in Hashtable order rather than insertion order; with neither a
                // description nor extensions it yields "()".
                fullDescription = (description==null) ? "(" : description + " (";
                
                Enumeration extensionsEnum = extensions.keys();
                
                if(extensionsEnum.hasMoreElements()) {
                    fullDescription += ("." + extensionsEnum.nextElement());
                    
                    while (extensionsEnum.hasMoreElements()) {
                        fullDescription += (", ." + extensionsEnum.nextElement());
                    }
                }
                    
                fullDescription += ")";
                
            } else {
                fullDescription = description;
            }
        }
        
        return fullDescription;
    }
    
    public void setDescription(String description) {
    
        this.description = description;
        fullDescription = null;
    }
    
    public void setUseExtensionsInDescription(boolean arg) {
    
        useExtensionsInDescription = arg;
        fullDescription = null;
    }
    
    public boolean isUseExtensionsInDescription() {return useExtensionsInDescription;}
}
