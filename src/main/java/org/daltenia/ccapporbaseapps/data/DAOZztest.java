/*
 * Persists TZztest entities through Hibernate, keyed by their id string. The methods without a
 * session take one from the base class and forward to overloads that take a session: writes use
 * currentSessionForUpdate and reads use currentSession. Saves and deletes run as Runnables via
 * TransactionalCommand.execute and flush at once. queryAll builds its HQL from the class name and
 * getDefaultOrderString.
 */
package org.daltenia.ccapporbaseapps.data;

import java.util.List;

import org.daltenia.ccappor.rt.context.TransactionalCommand;
import org.daltenia.ccappor.rt.hibernate.DAOBase;
import org.daltenia.ccappor.rt.interfaces.IUniqueKeyProvider;

public class DAOZztest
  extends DAOBase<TZztest, String>
{
    
    @Override
    public TZztest createNewInstance()
    {
        TZztest result = new TZztest();
        return result;
    }
    
  
    
    @Override
    public String extractKey(
      TZztest object)
    {
        // The id string alone is the key, matching what read takes.
        return object.getId();
    }
    
  
    
    @Override
    @SuppressWarnings({"unchecked"})
    public Class getManagedClass()
    {
        return TZztest.class;
    }
    
  
    
    @Override
    public String getTableName()
    {
        return "t_zztest";
    }
    
  
    
    public void save(
      TZztest object)
    {
        save(currentSessionForUpdate(), object);
    }
    
  
    
    public void delete(
      TZztest object)
    {
        delete(currentSessionForUpdate(), object);
    }
    
  
    
    public TZztest read(
      String key)
    {
        // Returns null when nothing has this id.
        return read(currentSession(), key);
    }
    
  
    
    public List<TZztest> queryAll()
    {
        return queryAll(currentSession());
    }
    
  
    
    public void save(
      final org.hibernate.Session session, 
      final TZztest object)
    {
        TransactionalCommand.execute(
          new Runnable()
        {
            public void run()
            {
                if (object instanceof IUniqueKeyProvider)
                {
                    // The unique key is recomputed from the current fields before saving,
                    // replacing any earlier value.
                    object.setUniqueKey(object.buildUniqueKey());
                }
                session.saveOrUpdate(object);
                // The flush forces the SQL out inside save, so errors are raised from this call.
                session.flush();
            }
        }
        );
    }
    
  
    
    public void delete(
      final org.hibernate.Session session, 
      final TZztest object)
    {
        TransactionalCommand.execute(
          new Runnable()
        {
            public void run()
            {
                session.delete(object);
                // Sends the DELETE now rather than at a later flush.
                session.flush();
            }
        }
        );
    }
    
  
    
    public TZztest read(
      org.hibernate.Session session, 
      String key)
    {
        return (TZztest)session.get(TZztest.class, key);
    }
    
  
    
    public List<TZztest> queryAll(
      org.hibernate.Session session)
    {
        // With an empty order string no ORDER BY is added, so result order is unspecified.
        return session.createQuery("from " + TZztest.class.getName() + " " + getDefaultOrderString()).list();
    }
    
  
    
    @Override
    protected String getDefaultOrderString()
    {
        return "";
    }
    
}
