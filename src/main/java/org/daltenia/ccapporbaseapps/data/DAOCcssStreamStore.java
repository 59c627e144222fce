/*
 * Persists TCcssStreamStore rows through Hibernate, keyed by a directory path plus a file path.
 * Convenience methods without a session take one from the base class and forward to the overloads
 * that take a session. Writes use the update session and reads the plain one. Saves and deletes
 * run as Runnables through TransactionalCommand.execute and flush before returning. queryAll
 * relies on getDefaultOrderString for its ordering clause.
 */
package org.daltenia.ccapporbaseapps.data;

import java.util.List;

import org.daltenia.ccappor.rt.context.TransactionalCommand;
import org.daltenia.ccappor.rt.hibernate.DAOBase;
import org.daltenia.ccappor.rt.interfaces.IUniqueKeyProvider;

public class DAOCcssStreamStore
  extends DAOBase<TCcssStreamStore, TCcssStreamStorePK>
{
    
    @Override
    public TCcssStreamStore createNewInstance()
    {
        TCcssStreamStore result = new TCcssStreamStore();
        return result;
    }
    
  
    
    @Override
    public TCcssStreamStorePK extractKey(
      TCcssStreamStore object)
    {
        // The key pairs pathDirectory with pathFile in that order. Entries with the same file name
        // under two directories therefore get distinct keys, e.g. ("a", "x") and ("b", "x").
        return new TCcssStreamStorePK(object.getPathDirectory(), object.getPathFile());
    }
    
  
    
    @Override
    @SuppressWarnings({"unchecked"})
    public Class getManagedClass()
    {
        return TCcssStreamStore.class;
    }
    
  
    
    @Override
    public String getTableName()
    {
        return "t_ccssStreamStore";
    }
    
  
    
    public void save(
      TCcssStreamStore object)
    {
        save(currentSessionForUpdate(), object);
    }
    
  
    
    public void delete(
      TCcssStreamStore object)
    {
        // Deletion also uses the update session, as the overload flushes a write.
        delete(currentSessionForUpdate(), object);
    }
    
  
    
    public TCcssStreamStore read(
      TCcssStreamStorePK key)
    {
        // Gives null rather than an exception when no entry matches.
        return read(currentSession(), key);
    }
    
  
    
    public List<TCcssStreamStore> queryAll()
    {
        return queryAll(currentSession());
    }
    
  
    
    public void save(
      final org.hibernate.Session session, 
      final TCcssStreamStore object)
    {
        TransactionalCommand.execute(
          new Runnable()
        {
            public void run()
            {
                if (object instanceof IUniqueKeyProvider)
                {
                    object.setUniqueKey(object.buildUniqueKey());
                }
                // saveOrUpdate inserts a new object or updates an existing one, so save covers
                // both cases.
                session.saveOrUpdate(object);
                session.flush();
            }
        }
        );
    }
    
  
    
    public void delete(
      final org.hibernate.Session session, 
      final TCcssStreamStore object)
    {
        TransactionalCommand.execute(
          new Runnable()
        {
            public void run()
            {
                session.delete(object);
                // The flush issues the DELETE inside this call instead of deferring it.
                session.flush();
            }
        }
        );
    }
    
  
    
    public TCcssStreamStore read(
      org.hibernate.Session session, 
      TCcssStreamStorePK key)
    {
        return (TCcssStreamStore)session.get(TCcssStreamStore.class, key);
    }
    
  
    
    public List<TCcssStreamStore> queryAll(
      org.hibernate.Session session)
    {
        // The query text is "from" plus the fully qualified class name plus the order string, here
        // empty, so no ORDER BY is added.
        return session.createQuery("from " + TCcssStreamStore.class.getName() + " " + getDefaultOrderString()).list();
    }
    
  
    
    @Override
    protected String getDefaultOrderString()
    {
        return "";
    }
    
}
