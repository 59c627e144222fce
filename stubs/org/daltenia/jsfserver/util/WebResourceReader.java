// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.util;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

/**
 * Reads the web content folder: the setting "ccappor.webroot" (default "src/main/webapp").
 */
public class WebResourceReader
{
    /**
     * The files below the path (recursively) ending with suffix, named relative to the path with
     * '/' separators and no leading '/'. Empty if the folder is missing.
     */
    public static Set<String> getFilesInPathDirectory(String path, String suffix)
    {
        Set<String> result = new TreeSet<String>();
        File dir = new File(System.getProperty("ccappor.webroot", "src/main/webapp"), path);
        collect(dir, "", suffix, result);
        return result;
    }

    private static void collect(File dir, String prefix, String suffix, Set<String> result)
    {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File file : files)
        {
            if (file.isDirectory())
                collect(file, prefix + file.getName() + "/", suffix, result);
            else if (suffix == null || file.getName().endsWith(suffix))
                result.add(prefix + file.getName());
        }
    }
}
