package org.daltenia.ccappor.rt.interfaces;

import java.util.Hashtable;

import org.daltenia.jsfserver.managedbean.HotDeployManager;
import org.daltenia.util.log.CLog;

public class InterfaceFactory
{
    static String s_initializationClassName;

    static Hashtable<Class, Object> s_interfaces = new Hashtable<Class, Object>();

    static ClassLoader s_lastClassLoader = null;

    public static void initialize(String initializationClassName)
    {
        s_initializationClassName = initializationClassName;
    }

    public static void addInterface(Class interfaceClass, Object interfaceObject)
    {
        s_interfaces.put(interfaceClass, interfaceObject);
    }

    /**
     * Whenever the hot-deploy class loader differs from the last one seen, all registered
     * interfaces are dropped and the initialization class runs again. This lets it register fresh
     * objects. A failed initialization is run again on the next lookup.
     */
    public static synchronized Object getInterface(Class interfaceClass)
    {
        // check for classloader-change
        ClassLoader currentClassloader = HotDeployManager.currentClassLoader();
        if (currentClassloader != s_lastClassLoader)
        {
            // cleanup previous interfaces and load
            s_interfaces.clear();
            s_lastClassLoader = currentClassloader;

            // application initialization
            loadApplication();
        }
        return s_interfaces.get(interfaceClass);
    }

    /**
     * Without initialize, nothing gets loaded and lookups return null.
     */
    private static void loadApplication()
    {
        // load the class that represents the entry point to the logic
        try
        {
            CLog.L.log(CLog.LL_INF, "Executing application initialization.");
            if (s_initializationClassName == null)
            {
                return;
            }
            // The class is loaded without static initialization. newInstance then runs the
            // constructor, which is expected to call addInterface.
            Class initializationClass = Class
                    .forName(s_initializationClassName, false, HotDeployManager.currentClassLoader());
            initializationClass.newInstance();
        }
        catch (Throwable t)
        {
            CLog.L.log(CLog.LL_ERR, "Problem when loading appication inintializor", t);
            s_lastClassLoader = null;
        }
    }

}
