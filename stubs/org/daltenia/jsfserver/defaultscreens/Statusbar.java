// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.defaultscreens;

/**
 * The status bar; it keeps the last message and its type (ERROR, ALERT, SUCCESS, MESSAGE).
 */
public class Statusbar
{
    public static final String TYPE_ERROR = "ERROR";
    public static final String TYPE_ALERT = "ALERT";
    public static final String TYPE_SUCCESS = "SUCCESS";
    public static final String TYPE_MESSAGE = "MESSAGE";

    static String s_lastMessage;
    static String s_lastType;

    public static void outputError(String message)
    {
        output(TYPE_ERROR, message);
    }

    public static void outputAlert(String message)
    {
        output(TYPE_ALERT, message);
    }

    public static void outputSuccess(String message)
    {
        output(TYPE_SUCCESS, message);
    }

    public static void outputMessage(String message)
    {
        output(TYPE_MESSAGE, message);
    }

    private static synchronized void output(String type, String message)
    {
        s_lastType = type;
        s_lastMessage = message;
    }

    public static synchronized String getLastMessage()
    {
        return s_lastMessage;
    }

    public static synchronized String getLastType()
    {
        return s_lastType;
    }

    public static synchronized void clear()
    {
        s_lastType = null;
        s_lastMessage = null;
    }
}
