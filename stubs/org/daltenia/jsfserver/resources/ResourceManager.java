// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.resources;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Texts from resource bundles. A bundle name is looked up in the registration files
 * "eclntjsfserver/config/resources.*.xml" of the web content folder (setting "ccappor.webroot",
 * default "src/main/webapp"): {@code <resource name="entity_x" package="a.b.resources"/>} gives the
 * bundle "a.b.resources.entity_x". Otherwise the bundle name itself is the base name.
 */
public class ResourceManager
{
    static final ResourceManager s_runtimeInstance = new ResourceManager();

    static final Pattern s_resourcePattern = Pattern.compile("<resource\\s+name=\"([^\"]*)\"\\s+package=\"([^\"]*)\"");

    public static ResourceManager getRuntimeInstance()
    {
        return s_runtimeInstance;
    }

    /**
     * The text of the key in the bundle (default locale), or the key itself if there is none.
     */
    public String readProperty(String bundle, String key)
    {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null)
            loader = ResourceManager.class.getClassLoader();
        for (String baseName : findBaseNames(bundle))
        {
            try
            {
                ResourceBundle rb = ResourceBundle.getBundle(baseName, Locale.getDefault(), loader);
                if (rb.containsKey(key))
                    return rb.getString(key);
            }
            catch (MissingResourceException e)
            {
                // try the next base name
            }
        }
        return key;
    }

    private static List<String> findBaseNames(String bundle)
    {
        List<String> result = new ArrayList<String>();
        File[] files = new File(System.getProperty("ccappor.webroot", "src/main/webapp"), "eclntjsfserver/config").listFiles();
        if (files != null)
        {
            Arrays.sort(files);
            for (File file : files)
            {
                if (!file.getName().startsWith("resources.") || !file.getName().endsWith(".xml"))
                    continue;
                try
                {
                    Matcher matcher = s_resourcePattern.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                    while (matcher.find())
                    {
                        if (matcher.group(1).equals(bundle))
                            result.add(matcher.group(2) + "." + bundle);
                    }
                }
                catch (Exception e)
                {
                    // unreadable registration file: skipped
                }
            }
        }
        result.add(bundle);
        return result;
    }
}
