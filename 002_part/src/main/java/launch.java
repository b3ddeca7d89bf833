/*
 * Applies a pending update before launch: if an orp.dl file exists, the current orp is renamed to
 * orp.sav and orp.dl takes its name, then the arguments go to x.main.
 */
import a.a.x.x;

import java.io.File;

public class launch
{
    public static void main(String[] args)
    {
        String separator = File.separator;
        String path = System.getProperty("user.dir") + separator;
        String os = System.getProperty("os.name");
        String orpPath = path + "lib" + separator + "orp";
        // On macOS the file lives in the app bundle's Java resources as orp.jar.
        if(os.startsWith("Mac")) orpPath = path + "pdf-Recover.app" + separator
        + "Contents" + separator + "Resources" + separator + "Java" + separator + "orp.jar";
        File dlOrpFile = new File(orpPath + ".dl");
        //判断是否存在新版
        if (dlOrpFile.exists())
        {
            System.out.println(dlOrpFile);
            File orpFile = new File(orpPath);
            File orpFileSav = new File(orpPath + ".sav");
            //将旧版改名
            if (orpFileSav.exists())
            {
                // Clearing the old backup first stops an existing target from blocking the rename
                // below.
                orpFileSav.delete();
            }
            orpFile.renameTo(orpFileSav);
            //将新版改名为旧版
            dlOrpFile.renameTo(orpFile);
        }
        x.main(args);
    }
}
