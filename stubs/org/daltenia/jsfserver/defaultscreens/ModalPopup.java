// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.defaultscreens;

import org.daltenia.jsfserver.elements.util.DefaultModalPopupListener;

/**
 * A modal popup showing a page; it keeps the page and its listener while it is open.
 */
public class ModalPopup
{
    static ModalPopup s_lastOpened;

    String m_page;
    String m_title;
    DefaultModalPopupListener m_popupListener;
    boolean m_open;

    public static ModalPopup getLastOpened()
    {
        return s_lastOpened;
    }

    public void open(String page, String title, int width, int height, DefaultModalPopupListener listener)
    {
        m_page = page;
        m_title = title;
        m_popupListener = listener;
        m_open = true;
        s_lastOpened = this;
    }

    public void close()
    {
        m_open = false;
        m_popupListener = null;
    }

    public boolean isOpen()
    {
        return m_open;
    }

    public String getPage()
    {
        return m_page;
    }

    public String getTitle()
    {
        return m_title;
    }

    public DefaultModalPopupListener getPopupListener()
    {
        return m_popupListener;
    }
}
