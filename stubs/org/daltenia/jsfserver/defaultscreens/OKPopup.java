// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.defaultscreens;

/**
 * A message popup with an OK button; the last one is kept for the host or a test to read.
 */
public class OKPopup
{
    static OKPopup s_lastInstance;

    String m_title;
    String m_text;

    public static OKPopup createInstance(String title, String text)
    {
        OKPopup result = new OKPopup();
        result.m_title = title;
        result.m_text = text;
        s_lastInstance = result;
        return result;
    }

    public static OKPopup getLastInstance()
    {
        return s_lastInstance;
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
