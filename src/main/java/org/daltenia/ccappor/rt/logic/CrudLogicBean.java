/*
 * Generic base for CRUD logic beans that passes queries and reads to a DAO made by the subclass
 * and wraps loaded beans into logic beans. Subclasses supply createDAO and createLogicBean, and
 * the DAO is created once in the constructor and shared by every method. readAndLock first takes a
 * lock for the key in the current thread's activity and only then reads.
 */
package org.daltenia.ccappor.rt.logic;

import java.util.List;

import org.daltenia.ccappor.rt.context.ThreadContext;
import org.daltenia.ccappor.rt.dao.ICrudDAO;
import org.daltenia.ccappor.rt.interfaces.CrudEqualsQuery;
import org.daltenia.ccappor.rt.interfaces.CrudQuery;
import org.daltenia.ccappor.rt.locking.LockItem;

public abstract class CrudLogicBean<BLCLASS extends ILogicBean<BEANCLASS, ?>, BEANCLASS, BEANKEY>
        implements ICrudLogicBean<BLCLASS, BEANCLASS, BEANKEY>
{
    ICrudDAO<BEANCLASS, BEANKEY> m_dao;

    /**
     * Calls the abstract createDAO during construction, which runs before subclass field
     * initializers, so those fields are not yet set when createDAO runs.
     */
    public CrudLogicBean()
    {
        m_dao = createDAO();
    }

    protected abstract ICrudDAO<BEANCLASS, BEANKEY> createDAO();

    protected abstract BLCLASS createLogicBean(BEANCLASS bean);

    public BEANKEY extractKey(BEANCLASS object)
    {
        return m_dao.extractKey(object);
    }

    public List<BEANCLASS> query(String sqlJoin, CrudQuery query)
    {
        return m_dao.query(sqlJoin, query);
    }

    public List<BEANCLASS> query(CrudQuery query)
    {
        return m_dao.query(query);
    }

    public List<BEANCLASS> query(CrudEqualsQuery query)
    {
        return m_dao.query(query);
    }

    public List<BEANCLASS> queryAll()
    {
        return m_dao.queryAll();
    }

    public BLCLASS readByUniqueKey(String uniqueKey)
    {
        BEANCLASS bean = m_dao.readByUniqueKey(uniqueKey);
        // A missing bean gives null instead of a wrapped logic bean.
        if (bean == null)
        {
            return null;
        }
        return createLogicBean(bean);
    }

    public BLCLASS read(BEANKEY key)
    {
        BEANCLASS bean = m_dao.read(key);
        if (bean == null)
        {
            return null;
        }
        return createLogicBean(bean);
    }

    public BLCLASS readAndLock(BEANKEY key) throws Exception
    {
        // The lock key is key.toString(), so two keys with equal text share one lock; if the lock
        // call throws, the DAO is never read.
        ThreadContext.currentInstance().currentActivity()
                .lock(new LockItem(key.toString(), "CrudLogicBean.readAndLock"));
        BEANCLASS bean = m_dao.read(key);
        return createLogicBean(bean);
    }
}
