// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.defaultscreens;

import org.daltenia.jsfserver.elements.util.DefaultModelessPopupListener;

/**
 * A modeless popup showing a page (by name, or a page bean set before open); it keeps the page,
 * the page bean and its listener while it is open.
 */
public class ModelessPopup
{
    static ModelessPopup s_lastOpened;

    String m_page;
    Object m_pageBean;
    String m_title;
    DefaultModelessPopupListener m_popupListener;
    boolean m_open;

    public static ModelessPopup getLastOpened()
    {
        return s_lastOpened;
    }

    public void open(String page, String title, int width, int height, DefaultModelessPopupListener listener)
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
        m_pageBean = null;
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

    public void setPageBean(Object pageBean)
    {
        m_pageBean = pageBean;
    }

    public Object getPageBean()
    {
        return m_pageBean;
    }

    public void setPopupListener(DefaultModelessPopupListener listener)
    {
        m_popupListener = listener;
    }

    public DefaultModelessPopupListener getPopupListener()
    {
        return m_popupListener;
    }

    // Rendering options: the stand-in shows nothing.
    public void setUndecorated(boolean value)
    {
    }

    public void setCloseonclickoutside(boolean value)
    {
    }

    public void setStartfromrootwindow(boolean value)
    {
    }
}
