// Stand-in for the maker's IDE host class (not available); holds only what this project calls.
package org.daltenia.editor;

import org.daltenia.jsfserver.managedbean.DefaultDispatcher;
import org.daltenia.util.log.CLog;

/**
 * The IDE tool host, the dispatcher that owns the tool screens. The IDE is not rebuilt: the requests
 * are logged and counted.
 */
public class Tools
    extends DefaultDispatcher
{
    int m_reloadCount;

    int m_refreshCount;

    public void reloadWebApp()
    {
        CLog.L.log(CLog.LL_INF, "Tools: reload of the web application requested");
        m_reloadCount++;
    }

    public void refreshProject()
    {
        CLog.L.log(CLog.LL_INF, "Tools: refresh of the project requested");
        m_refreshCount++;
    }

    public int getReloadCount()
    {
        return m_reloadCount;
    }

    public int getRefreshCount()
    {
        return m_refreshCount;
    }
}
