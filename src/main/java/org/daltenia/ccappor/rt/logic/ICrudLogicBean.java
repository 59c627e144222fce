/*
 * Contract for CRUD access to one bean type: create a new instance, read by key or unique key,
 * read with a lock, extract keys and query raw beans with CrudQuery, CrudEqualsQuery or no filter.
 */
package org.daltenia.ccappor.rt.logic;

import java.util.List;

import org.daltenia.ccappor.rt.interfaces.CrudEqualsQuery;
import org.daltenia.ccappor.rt.interfaces.CrudQuery;

public interface ICrudLogicBean<BLCLASS extends ILogicBean<BEANCLASS, ?>, BEANCLASS, BEANKEY>
{
    public BLCLASS createNewInstance();

    public BLCLASS read(BEANKEY key);

    public BLCLASS readByUniqueKey(String uniqueKey);

    public BLCLASS readAndLock(BEANKEY key) throws Exception;

    /**
     * Works on the raw bean, not on the logic bean wrapper.
     */
    public BEANKEY extractKey(BEANCLASS object);

    public List<BEANCLASS> queryAll();

    public List<BEANCLASS> query(String sqlJoin, CrudQuery query);

    public List<BEANCLASS> query(CrudQuery query);

    public List<BEANCLASS> query(CrudEqualsQuery query);

}
