// Stand-in for the maker's utility library class (not available); holds only what this project calls.
package org.daltenia.util.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File system access without checked exceptions. Writing creates missing parent directories.
 */
public class FileManager
{
    /**
     * Returns null for a missing file, or throws when exceptionIfMissing is true.
     */
    public static String readUTF8File(String fileName, boolean exceptionIfMissing)
    {
        byte[] content = readFile(fileName, exceptionIfMissing);
        if (content == null)
            return null;
        String result = new String(content, StandardCharsets.UTF_8);
        return result.startsWith("\uFEFF") ? result.substring(1) : result;
    }

    public static void writeUTF8File(String fileName, String content, boolean flag)
    {
        writeFile(fileName, content.getBytes(StandardCharsets.UTF_8), flag);
    }

    /**
     * Returns null for a missing file, or throws when exceptionIfMissing is true.
     */
    public static byte[] readFile(String fileName, boolean exceptionIfMissing)
    {
        File file = new File(fileName);
        if (!file.isFile())
        {
            if (exceptionIfMissing)
                throw new IllegalStateException("File not found: " + fileName);
            return null;
        }
        try
        {
            return Files.readAllBytes(file.toPath());
        }
        catch (IOException e)
        {
            throw new UncheckedIOException("Cannot read file " + fileName, e);
        }
    }

    /**
     * Missing parent directories are always created; the flag is kept for the callers.
     */
    public static void writeFile(String fileName, byte[] content, boolean flag)
    {
        ensureDirectoryForFileExists(fileName);
        try
        {
            Files.write(new File(fileName).toPath(), content);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException("Cannot write file " + fileName, e);
        }
    }

    public static boolean checkIfFileExists(String fileName)
    {
        return new File(fileName).exists();
    }

    /**
     * Creates the parent directories of the file (append "dummy" to a directory name to create it).
     */
    public static void ensureDirectoryForFileExists(String fileName)
    {
        File parent = new File(fileName).getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs() && !parent.isDirectory())
            throw new UncheckedIOException(new IOException("Cannot create directory " + parent));
    }

    /**
     * Files (not directories) of the directory, sorted by name; empty if the directory is missing.
     */
    public static List<File> getFilesOfDirectory(String dir)
    {
        return listDirectory(dir, false);
    }

    public static List<File> getDirectoriesOfDirectory(String dir)
    {
        return listDirectory(dir, true);
    }

    /**
     * Copies the directory tree; entries whose name is in excludes are skipped. Existing files are
     * replaced when overwrite is true, otherwise kept.
     */
    public static void copyDirectory(String fromDir, String toDir, String[] excludes, boolean overwrite)
    {
        List<String> excludeList = excludes == null ? new ArrayList<String>() : Arrays.asList(excludes);
        for (File file : getFilesOfDirectory(fromDir))
        {
            File target = new File(toDir, file.getName());
            if (excludeList.contains(file.getName()) || (target.exists() && !overwrite))
                continue;
            ensureDirectoryForFileExists(target.getPath());
            try
            {
                Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            catch (IOException e)
            {
                throw new UncheckedIOException("Cannot copy file " + file, e);
            }
        }
        for (File dir : getDirectoriesOfDirectory(fromDir))
        {
            if (!excludeList.contains(dir.getName()))
                copyDirectory(dir.getPath(), new File(toDir, dir.getName()).getPath(), excludes, overwrite);
        }
    }

    private static List<File> listDirectory(String dir, boolean directories)
    {
        List<File> result = new ArrayList<File>();
        File[] files = new File(dir).listFiles();
        if (files == null)
            return result;
        Arrays.sort(files);
        for (File file : files)
        {
            if (directories ? file.isDirectory() : file.isFile())
                result.add(file);
        }
        return result;
    }
}
