// Stand-in for the maker's utility library class (not available); holds only what this project calls.
package org.daltenia.util.valuemgmt;

public class ValueManager
{
    /**
     * Normalises a path or file name: '\' becomes '/', characters not allowed in file names
     * (*?"<>| and control characters) become '_'. A directory name gets a trailing '/'.
     */
    public static String encodeIntoValidFileName(String fileName, boolean directory)
    {
        if (fileName == null)
            return null;
        StringBuilder sb = new StringBuilder(fileName.length() + 1);
        for (char c : fileName.toCharArray())
        {
            if (c == '\\')
                sb.append('/');
            else if (c < 32 || "*?\"<>|".indexOf(c) >= 0)
                sb.append('_');
            else
                sb.append(c);
        }
        if (directory && (sb.length() == 0 || sb.charAt(sb.length() - 1) != '/'))
            sb.append('/');
        return sb.toString();
    }

    public static int decodeInt(String value, int defaultValue)
    {
        try
        {
            return Integer.parseInt(value.trim());
        }
        catch (RuntimeException e)
        {
            return defaultValue;
        }
    }
}
