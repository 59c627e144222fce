// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.bufferedcontent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the upload contents, by URL. The host (or a test) passes an uploaded file with
 * upload(url, fileName, content).
 */
public class UploadContentMgr
{
    static Map<String, DefaultUploadContent> s_contents = new ConcurrentHashMap<String, DefaultUploadContent>();

    public static void add(DefaultUploadContent content)
    {
        s_contents.put(content.getURL(), content);
    }

    public static void remove(DefaultUploadContent content)
    {
        if (content != null)
            s_contents.remove(content.getURL());
    }

    public static DefaultUploadContent findByURL(String url)
    {
        return s_contents.get(url);
    }

    /**
     * Passes one file to the content registered under url; false if none is registered.
     */
    public static boolean upload(String url, String fileName, byte[] content)
    {
        DefaultUploadContent uc = findByURL(url);
        if (uc == null)
            return false;
        uc.beginPassing();
        try
        {
            uc.passClientFile(fileName, content);
        }
        finally
        {
            uc.endPassing();
        }
        return true;
    }
}
