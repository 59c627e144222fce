// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.workplace;

import org.daltenia.jsfserver.pagebean.IPageBean;

/**
 * A workpage showing the page of a page bean.
 */
public class WorkpageByPageBean extends Workpage
{
    final IPageBean m_pageBean;

    public WorkpageByPageBean(IWorkpageDispatcher owner, IPageBean pageBean, String id, String title, String image, boolean closeSupported)
    {
        super(owner, pageBean.getPageName(), id, title, image, closeSupported);
        m_pageBean = pageBean;
    }

    public IPageBean getPageBean()
    {
        return m_pageBean;
    }
}
