// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.workplace;

import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.elements.util.DefaultModelessPopupListener;
import org.daltenia.jsfserver.pagebean.IPageBean;

/**
 * Bean kept by a dispatcher; reaches the dispatcher's workpage and the session's workpage container.
 */
public class WorkpageDispatchedBean implements IPageBean
{
    final IWorkpageDispatcher m_owningDispatcher;

    public WorkpageDispatchedBean(IWorkpageDispatcher dispatcher)
    {
        m_owningDispatcher = dispatcher;
    }

    public IWorkpageDispatcher getOwningDispatcher()
    {
        return m_owningDispatcher;
    }

    /**
     * Null when the owning dispatcher is the session dispatcher.
     */
    public IWorkpage getWorkpage()
    {
        return m_owningDispatcher.getWorkpage();
    }

    public IWorkpageContainer getWorkpageContainer()
    {
        return m_owningDispatcher.getWorkpageContainer();
    }

    public String getPageName()
    {
        return null;
    }

    public String getRootExpressionUsedInPage()
    {
        return null;
    }

    public ModelessPopup openModelessPopup(IPageBean pageBean, String title, int width, int height, DefaultModelessPopupListener listener)
    {
        ModelessPopup result = m_owningDispatcher.createModelessPopup();
        result.setPageBean(pageBean);
        result.open(pageBean.getPageName(), title, width, height, listener);
        return result;
    }
}
