// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.managedbean;

/**
 * No hot deploy here: one stable class loader, the thread context loader at the first call.
 */
public class HotDeployManager
{
    static volatile ClassLoader s_classLoader;

    public static ClassLoader currentClassLoader()
    {
        if (s_classLoader == null)
        {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            s_classLoader = loader != null ? loader : HotDeployManager.class.getClassLoader();
        }
        return s_classLoader;
    }
}
