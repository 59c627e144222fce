/*
 * Persists TCcsmStatus entities through Hibernate, keyed by their status string. The one-argument
 * save, delete, read and queryAll pass a session from the base class to overloads that take a
 * session and do the work: writes get currentSessionForUpdate, reads get currentSession. Writes
 * run through TransactionalCommand.execute and flush at once. queryAll appends
 * getDefaultOrderString to its query.
 */
package org.daltenia.ccapporbaseapps.data;

import java.util.List;

import org.daltenia.ccappor.rt.context.TransactionalCommand;
import org.daltenia.ccappor.rt.hibernate.DAOBase;
import org.daltenia.ccappor.rt.interfaces.IUniqueKeyProvider;

public class DAOCcsmStatus
  extends DAOBase<TCcsmStatus, String>
{
    
    @Override
    public TCcsmStatus createNewInstance()
    {
        TCcsmStatus result = new TCcsmStatus();
        return result;
    }
    
  
    
    @Override
    public String extractKey(
      TCcsmStatus object)
    {
        // The key is the status string alone, the same form that read(key) takes.
        return object.getStatus();
    }
    
  
    
    @Override
    @SuppressWarnings({"unchecked"})
    public Class getManagedClass()
    {
        return TCcsmStatus.class;
    }
    
  
    
    @Override
    public String getTableName()
    {
        return "t_ccsmStatus";
    }
    
  
    
    public void save(
      TCcsmStatus object)
    {
        // Writes use the update session because the overload both modifies and flushes it.
        save(currentSessionForUpdate(), object);
    }
    
  
    
    public void delete(
      TCcsmStatus object)
    {
        delete(currentSessionForUpdate(), object);
    }
    
  
    
    public TCcsmStatus read(
      String key)
    {
        // Returns null when no row matches, since the overload ends in session.get.
        return read(currentSession(), key);
    }
    
  
    
    public List<TCcsmStatus> queryAll()
    {
        return queryAll(currentSession());
    }
    
  
    
    public void save(
      final org.hibernate.Session session, 
      final TCcsmStatus object)
    {
        TransactionalCommand.execute(
          new Runnable()
        {
            public void run()
            {
                // Before writing, the unique key is rebuilt from the object's current fields and
                // replaces any earlier value, so the stored key matches the saved state.
                if (object instanceof IUniqueKeyProvider)
                {
                    object.setUniqueKey(object.buildUniqueKey());
                }
                session.saveOrUpdate(object);
                // Flushing sends the SQL inside this call, so constraint or mapping errors are
                // raised here rather than at a later flush.
                session.flush();
            }
        }
        );
    }
    
  
    
    public void delete(
      final org.hibernate.Session session, 
      final TCcsmStatus object)
    {
        TransactionalCommand.execute(
          new Runnable()
        {
            public void run()
            {
                session.delete(object);
                session.flush();
            }
        }
        );
    }
    
  
    
    public TCcsmStatus read(
      org.hibernate.Session session, 
      String key)
    {
        return (TCcsmStatus)session.get(TCcsmStatus.class, key);
    }
    
  
    
    public List<TCcsmStatus> queryAll(
      org.hibernate.Session session)
    {
        // With the empty order string the query is "from
        // org.daltenia.ccapporbaseapps.data.TCcsmStatus " with no ORDER BY, so row order is left
        // to the database.
        return session.createQuery("from " + TCcsmStatus.class.getName() + " " + getDefaultOrderString()).list();
    }
    
  
    
    @Override
    protected String getDefaultOrderString()
    {
        return "";
    }
    
}
