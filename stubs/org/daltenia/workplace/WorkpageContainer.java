// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.workplace;

import java.util.ArrayList;
import java.util.List;

/**
 * The open workpages of a session, in opening order, and the current one.
 */
public class WorkpageContainer implements IWorkpageContainer
{
    final List<IWorkpage> m_workpages = new ArrayList<IWorkpage>();
    IWorkpage m_currentWorkpage;

    public synchronized IWorkpage getWorkpageForId(String id)
    {
        for (IWorkpage workpage : m_workpages)
        {
            if (workpage.getId().equals(id))
                return workpage;
        }
        return null;
    }

    public synchronized void addWorkpage(IWorkpage workpage)
    {
        if (!m_workpages.contains(workpage))
            m_workpages.add(workpage);
        m_currentWorkpage = workpage;
    }

    public synchronized void switchToWorkpage(IWorkpage workpage)
    {
        if (m_workpages.contains(workpage))
            m_currentWorkpage = workpage;
    }

    public boolean closeWorkpage(IWorkpage workpage)
    {
        for (WorkpageDefaultLifecycleListener listener : new ArrayList<WorkpageDefaultLifecycleListener>(workpage.getLifecycleListeners()))
        {
            if (!listener.close())
                return false;
        }
        closeWorkpageForced(workpage);
        return true;
    }

    public void closeWorkpageForced(IWorkpage workpage)
    {
        synchronized (this)
        {
            m_workpages.remove(workpage);
            if (m_currentWorkpage == workpage)
                m_currentWorkpage = m_workpages.isEmpty() ? null : m_workpages.get(m_workpages.size() - 1);
        }
        List<WorkpageDefaultLifecycleListener> listeners = new ArrayList<WorkpageDefaultLifecycleListener>(workpage.getLifecycleListeners());
        workpage.getLifecycleListeners().clear();
        for (WorkpageDefaultLifecycleListener listener : listeners)
            listener.reactOnDestroyed();
    }

    public synchronized List<IWorkpage> getWorkpages()
    {
        return new ArrayList<IWorkpage>(m_workpages);
    }

    public synchronized IWorkpage getCurrentWorkpage()
    {
        return m_currentWorkpage;
    }
}
