// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.workplace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.managedbean.DefaultDispatcher;

/**
 * A workpage showing a page; it has its own sub-dispatcher below the owner. Open it by adding it
 * to the owner's workpage container.
 */
public class Workpage implements IWorkpage
{
    final IWorkpageDispatcher m_dispatcher;
    final String m_pageName;
    final String m_id;
    final String m_title;
    String m_startSubWorkpageContainerId;
    final Map<String, String> m_params = new HashMap<String, String>();
    final List<WorkpageDefaultLifecycleListener> m_lifecycleListeners = new ArrayList<WorkpageDefaultLifecycleListener>();

    /**
     * The image and closeSupported arguments only matter to rendering.
     */
    public Workpage(IWorkpageDispatcher owner, String pageName, String id, String title, String image, boolean closeSupported)
    {
        m_dispatcher = new DefaultDispatcher(owner, this);
        m_pageName = pageName;
        m_id = id;
        m_title = title;
    }

    public IWorkpageDispatcher getDispatcher()
    {
        return m_dispatcher;
    }

    public String getId()
    {
        return m_id;
    }

    public String getTitle()
    {
        return m_title;
    }

    public String getPageName()
    {
        return m_pageName;
    }

    public String getParam(String name)
    {
        return m_params.get(name);
    }

    public void setParam(String name, String value)
    {
        m_params.put(name, value);
    }

    public void addLifecycleListener(WorkpageDefaultLifecycleListener listener)
    {
        m_lifecycleListeners.add(listener);
    }

    public List<WorkpageDefaultLifecycleListener> getLifecycleListeners()
    {
        return m_lifecycleListeners;
    }

    public String getStartSubWorkpageContainerId()
    {
        return m_startSubWorkpageContainerId;
    }

    public void setStartSubWorkpageContainerId(String value)
    {
        m_startSubWorkpageContainerId = value;
    }
}
