// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.managedbean;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.workplace.IWorkpage;
import org.daltenia.workplace.IWorkpageContainer;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageContainer;

/**
 * Creates and keeps dispatched beans. A host creates one per session with the no-arg constructor;
 * each workpage gets a sub-dispatcher whose top owner is the session dispatcher, which owns the
 * workpage container.
 */
public class DefaultDispatcher implements IWorkpageDispatcher
{
    static final List<IDispatcherExtension> s_extensions = new CopyOnWriteArrayList<IDispatcherExtension>();

    public static void addDispatcherExtension(IDispatcherExtension extension)
    {
        s_extensions.add(extension);
    }

    final Map<String, Object> m_beans = new HashMap<String, Object>();
    final IWorkpageDispatcher m_owner;
    final IWorkpage m_workpage;
    IWorkpageContainer m_workpageContainer;

    public DefaultDispatcher()
    {
        this(null, null);
    }

    /**
     * Sub-dispatcher of a workpage.
     */
    public DefaultDispatcher(IWorkpageDispatcher owner, IWorkpage workpage)
    {
        m_owner = owner;
        m_workpage = workpage;
    }

    public IDispatcher getTopOwner()
    {
        return m_owner == null ? this : m_owner.getTopOwner();
    }

    public String getExpressionBase()
    {
        return m_owner == null ? "#{" + MDUtil.getCurrentDispatcherId() + "}" : m_owner.getExpressionBase();
    }

    public IWorkpage getWorkpage()
    {
        return m_workpage;
    }

    public synchronized IWorkpageContainer getWorkpageContainer()
    {
        if (m_owner != null)
            return m_owner.getWorkpageContainer();
        if (m_workpageContainer == null)
            m_workpageContainer = new WorkpageContainer();
        return m_workpageContainer;
    }

    public synchronized Object getDispatchedBean(String beanName)
    {
        Object result = m_beans.get(beanName);
        for (int i = 0; result == null && i < s_extensions.size(); i++)
            result = s_extensions.get(i).createDispatchedBean(this, beanName);
        if (result == null)
            throw new IllegalArgumentException("No dispatched bean for name: " + beanName);
        m_beans.put(beanName, result);
        return result;
    }

    /**
     * Creates with the constructor taking IWorkpageDispatcher, else the no-arg one.
     */
    public synchronized Object getDispatchedBean(Class beanClass)
    {
        Object result = m_beans.get(beanClass.getSimpleName());
        if (result != null)
            return result;
        try
        {
            try
            {
                result = beanClass.getConstructor(IWorkpageDispatcher.class).newInstance(this);
            }
            catch (NoSuchMethodException exc)
            {
                result = beanClass.getConstructor().newInstance();
            }
        }
        catch (InvocationTargetException exc)
        {
            throw new IllegalStateException("Creating " + beanClass.getName() + " failed", exc.getCause());
        }
        catch (ReflectiveOperationException exc)
        {
            throw new IllegalStateException("Cannot create " + beanClass.getName(), exc);
        }
        m_beans.put(beanClass.getSimpleName(), result);
        return result;
    }

    public synchronized boolean containsKey(Object beanName)
    {
        return m_beans.containsKey(beanName);
    }

    public synchronized Object get(Object beanName)
    {
        return m_beans.get(beanName);
    }

    public synchronized Object put(String beanName, Object bean)
    {
        return m_beans.put(beanName, bean);
    }

    public ModalPopup createModalPopup()
    {
        return new ModalPopup();
    }

    public ModelessPopup createModelessPopup()
    {
        return new ModelessPopup();
    }
}
