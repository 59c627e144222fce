// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.defaultscreens;

/**
 * A question popup; the last one is kept until answered, by the host or a test through
 * answerYes() / answerNo().
 */
public class YESNOPopup
{
    public static interface IYesNoListener
    {
        public void reactOnYes();

        public void reactOnNo();
    }

    static YESNOPopup s_lastInstance;

    String m_title;
    String m_text;
    IYesNoListener m_listener;

    public static YESNOPopup createInstance(String title, String text, IYesNoListener listener)
    {
        YESNOPopup result = new YESNOPopup();
        result.m_title = title;
        result.m_text = text;
        result.m_listener = listener;
        s_lastInstance = result;
        return result;
    }

    /**
     * The popup still waiting for an answer, or null.
     */
    public static YESNOPopup getLastInstance()
    {
        return s_lastInstance;
    }

    public static void answerYes()
    {
        IYesNoListener listener = takeListener();
        if (listener != null)
            listener.reactOnYes();
    }

    public static void answerNo()
    {
        IYesNoListener listener = takeListener();
        if (listener != null)
            listener.reactOnNo();
    }

    private static IYesNoListener takeListener()
    {
        YESNOPopup popup = s_lastInstance;
        s_lastInstance = null;
        return popup == null ? null : popup.m_listener;
    }

    public String getTitle()
    {
        return m_title;
    }

    public String getText()
    {
        return m_text;
    }
}
