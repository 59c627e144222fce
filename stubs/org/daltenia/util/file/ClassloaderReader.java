// Stand-in for the maker's utility library class (not available); holds only what this project calls.
package org.daltenia.util.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads UTF-8 resources from the class path of a class loader.
 */
public class ClassloaderReader
{
    ClassLoader m_classLoader;

    public ClassloaderReader()
    {
        this(Thread.currentThread().getContextClassLoader());
    }

    public ClassloaderReader(ClassLoader classLoader)
    {
        m_classLoader = classLoader != null ? classLoader : ClassloaderReader.class.getClassLoader();
    }

    /**
     * Returns null for a missing resource, or throws when exceptionIfMissing is true.
     */
    public String readUTF8File(String resourcePath, boolean exceptionIfMissing)
    {
        if (resourcePath.startsWith("/"))
            resourcePath = resourcePath.substring(1);
        try (InputStream is = m_classLoader.getResourceAsStream(resourcePath))
        {
            if (is == null)
            {
                if (exceptionIfMissing)
                    throw new IllegalStateException("Class path resource not found: " + resourcePath);
                return null;
            }
            String result = new String(is.readAllBytes(), StandardCharsets.UTF_8);
            return result.startsWith("\uFEFF") ? result.substring(1) : result;
        }
        catch (IOException e)
        {
            throw new UncheckedIOException("Cannot read class path resource " + resourcePath, e);
        }
    }
}
