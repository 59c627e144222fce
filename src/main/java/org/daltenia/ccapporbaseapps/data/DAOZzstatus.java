/*
 * Hibernate data access for t_zzstatus rows. Each convenience method delegates to the overload
 * that takes an explicit Hibernate session. Those overloads run saves and deletes inside
 * TransactionalCommand and flush immediately, while reads query the session directly.
 */
package org.daltenia.ccapporbaseapps.data;

import java.util.List;

import org.daltenia.ccappor.rt.context.TransactionalCommand;
import org.daltenia.ccappor.rt.hibernate.DAOBase;
import org.daltenia.ccappor.rt.interfaces.IUniqueKeyProvider;

/**
 * Data access for TZzstatus rows, keyed by status. Writes use currentSessionForUpdate and reads use
 * currentSession.
 */
public class DAOZzstatus
  extends DAOBase<TZzstatus, String>
{
    
    @Override
    public TZzstatus createNewInstance()
    {
        TZzstatus result = new TZzstatus();
        return result;
    }
    
  
    
    @Override
    public String extractKey(
      TZzstatus object)
    {
        // The primary key is the status itself, so a different status means a different row.
        return object.getStatus();
    }
    
  
    
    @Override
    @SuppressWarnings({"unchecked"})
    public Class getManagedClass()
    {
        return TZzstatus.class;
    }
    
  
    
    @Override
    public String getTableName()
    {
        // Must match the @Table name on TZzstatus.
        return "t_zzstatus";
    }
    
  
    
    public void save(
      TZzstatus object)
    {
        save(currentSessionForUpdate(), object);
    }
    
  
    
    public void delete(
      TZzstatus object)
    {
        delete(currentSessionForUpdate(), object);
    }
    
  
    
    public TZzstatus read(
      String key)
    {
        return read(currentSession(), key);
    }
    
  
    
    public List<TZzstatus> queryAll()
    {
        return queryAll(currentSession());
    }
    
  
    
    public void save(
      final org.hibernate.Session session, 
      final TZzstatus object)
    {
        TransactionalCommand.execute(
          new Runnable()
        {
            public void run()
            {
                // The stored unique key is refreshed from the current status before each write.
                if (object instanceof IUniqueKeyProvider)
                {
                    // buildUniqueKey ignores the stored key, so after a status change the stored
                    // key follows the new status.
                    object.setUniqueKey(object.buildUniqueKey());
                }
                // saveOrUpdate inserts or updates depending on whether Hibernate sees the row as
                // new; the flush sends the SQL while still inside the transactional command.
                session.saveOrUpdate(object);
                session.flush();
            }
        }
        );
    }
    
  
    
    public void delete(
      final org.hibernate.Session session, 
      final TZzstatus object)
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
    
  
    
    public TZzstatus read(
      org.hibernate.Session session, 
      String key)
    {
        // Session.get returns null when no row has this key.
        return (TZzstatus)session.get(TZzstatus.class, key);
    }
    
  
    
    public List<TZzstatus> queryAll(
      org.hibernate.Session session)
    {
        // With the empty order string the HQL is "from org.daltenia.ccapporbaseapps.data.TZzstatus
        // " and rows come back in no defined order.
        return session.createQuery("from " + TZzstatus.class.getName() + " " + getDefaultOrderString()).list();
    }
    
  
    
    @Override
    protected String getDefaultOrderString()
    {
        return "";
    }
    
}
