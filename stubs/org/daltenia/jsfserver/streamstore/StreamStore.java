// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.streamstore;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.jsfserver.util.HttpSessionAccess;

/**
 * Stores UTF-8 streams as files below one root folder: the setting "ccappor.streamstore" (default
 * servlet temp folder + "streamstore"), read on every call. "/a/b.xml" and "a/b.xml" name the same
 * stream; paths leaving the root are refused. The boolean arguments are kept for the callers.
 */
public class StreamStore
{
    static final StreamStore s_instance = new StreamStore();

    public static StreamStore getInstance()
    {
        return s_instance;
    }

    /**
     * Null if the stream does not exist.
     */
    public String readUTF8(String path, boolean flag)
    {
        File file = resolve(path);
        if (!file.isFile())
            return null;
        try
        {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException("Cannot read stream " + path, e);
        }
    }

    public void writeUTF8(String path, String content, boolean flag)
    {
        File file = resolve(path);
        try
        {
            Files.createDirectories(file.getParentFile().toPath());
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException e)
        {
            throw new UncheckedIOException("Cannot write stream " + path, e);
        }
    }

    /**
     * The names (with extension) of the streams directly in the folder, sorted; a new mutable
     * list, empty if the folder does not exist.
     */
    public List<String> getContainedStreams(String dirPath, boolean flag)
    {
        List<String> result = new ArrayList<String>();
        File[] files = resolve(dirPath).listFiles();
        if (files != null)
        {
            for (File file : files)
            {
                if (file.isFile())
                    result.add(file.getName());
            }
        }
        result.sort(null);
        return result;
    }

    public boolean checkIfStreamExists(String path, boolean flag)
    {
        return resolve(path).isFile();
    }

    public void removeStream(String path, boolean flag)
    {
        resolve(path).delete();
    }

    private File resolve(String path)
    {
        String rootName = System.getProperty("ccappor.streamstore", HttpSessionAccess.getServletTempDirectory() + "streamstore");
        try
        {
            File root = new File(rootName).getCanonicalFile();
            File result = new File(root, path.replace('\\', '/').replaceFirst("^/+", "")).getCanonicalFile();
            if (!result.toPath().startsWith(root.toPath()))
                throw new IllegalArgumentException("Stream path outside the stream store: " + path);
            return result;
        }
        catch (IOException e)
        {
            throw new UncheckedIOException("Invalid stream path " + path, e);
        }
    }
}
