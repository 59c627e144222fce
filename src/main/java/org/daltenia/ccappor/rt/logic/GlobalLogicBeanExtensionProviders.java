/*
 * Process-wide registry of logic bean extension providers: registerGlobalExtension appends to a
 * static list, and the getter returns that same list.
 */
package org.daltenia.ccappor.rt.logic;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.util.log.CLog;

public class GlobalLogicBeanExtensionProviders
{
    static public List<ILogicBeanExtensionProvider> s_globalExtensionProviders = new ArrayList<ILogicBeanExtensionProvider>();

    /**
     * Logs the provider's class name first, so a null provider throws NullPointerException before
     * anything is added.
     */
    synchronized static public void registerGlobalExtension(ILogicBeanExtensionProvider logicBeanExtensionProvider)
    {
        CLog.L.log(
                CLog.LL_INF,
                "Registration of global extension: "
                        + logicBeanExtensionProvider.getClass().getName());
        s_globalExtensionProviders.add(logicBeanExtensionProvider);
    }

    /**
     * Returns the shared list itself, so callers see later registrations.
     */
    static public List<ILogicBeanExtensionProvider> getGlobalExtensionProviders()
    {
        return s_globalExtensionProviders;
    }
}
