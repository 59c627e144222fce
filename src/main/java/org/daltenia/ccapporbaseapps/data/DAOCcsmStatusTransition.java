/*
 * Persists TCcsmStatus transitions through Hibernate under a composite key of from-status and
 * to-status. Public calls without a session take one from the base class: currentSessionForUpdate
 * for writes, currentSession for reads. They then delegate to the overloads that take a session.
 * Each write is wrapped in TransactionalCommand.execute and flushed immediately. Listing builds an
 * HQL query from the entity class name plus getDefaultOrderString.
 */
package org.daltenia.ccapporbaseapps.data;

import java.util.List;

import org.daltenia.ccappor.rt.context.TransactionalCommand;
import org.daltenia.ccappor.rt.hibernate.DAOBase;
import org.daltenia.ccappor.rt.interfaces.IUniqueKeyProvider;

public class DAOCcsmStatusTransition
  extends DAOBase<TCcsmStatusTransition, TCcsmStatusTransitionPK>
{
    
    @Override
    public TCcsmStatusTransition createNewInstance()
    {
        TCcsmStatusTransition result = new TCcsmStatusTransition();
        return result;
    }
    
  
    
    @Override
    public TCcsmStatusTransitionPK extractKey(
      TCcsmStatusTransition object)
    {
        // Builds a new key each call, with status first and statusTo second. For example, status
        // "A" and statusTo "B" give the key (A, B), and read needs a key built in that same order.
        return new TCcsmStatusTransitionPK(object.getStatus(), object.getStatusTo());
    }
    
  
    
    @Override
    @SuppressWarnings({"unchecked"})
    public Class getManagedClass()
    {
        return TCcsmStatusTransition.class;
    }
    
  
    
    @Override
    public String getTableName()
    {
        return "t_ccsmStatusTransition";
    }
    
  
    
    public void save(
      TCcsmStatusTransition object)
    {
        // The update session is chosen because the overload writes and flushes.
        save(currentSessionForUpdate(), object);
    }
    
  
    
    public void delete(
      TCcsmStatusTransition object)
    {
        delete(currentSessionForUpdate(), object);
    }
    
  
    
    public TCcsmStatusTransition read(
      TCcsmStatusTransitionPK key)
    {
        return read(currentSession(), key);
    }
    
  
    
    public List<TCcsmStatusTransition> queryAll()
    {
        return queryAll(currentSession());
    }
    
  
    
    public void save(
      final org.hibernate.Session session, 
      final TCcsmStatusTransition object)
    {
        TransactionalCommand.execute(
          new Runnable()
        {
            public void run()
            {
                if (object instanceof IUniqueKeyProvider)
                {
                    // Refreshes the stored unique key from the object's current fields before the
                    // write, replacing any value set earlier.
                    object.setUniqueKey(object.buildUniqueKey());
                }
                session.saveOrUpdate(object);
                // Forces the pending insert or update to the database now, so failures appear
                // within save.
                session.flush();
            }
        }
        );
    }
    
  
    
    public void delete(
      final org.hibernate.Session session, 
      final TCcsmStatusTransition object)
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
    
  
    
    public TCcsmStatusTransition read(
      org.hibernate.Session session, 
      TCcsmStatusTransitionPK key)
    {
        // session.get returns null when no transition has this key pair.
        return (TCcsmStatusTransition)session.get(TCcsmStatusTransition.class, key);
    }
    
  
    
    public List<TCcsmStatusTransition> queryAll(
      org.hibernate.Session session)
    {
        return session.createQuery("from " + TCcsmStatusTransition.class.getName() + " " + getDefaultOrderString()).list();
    }
    
  
    
    @Override
    protected String getDefaultOrderString()
    {
        // The returned text is appended verbatim after the entity name in queryAll, so the empty
        // string leaves the list unordered.
        return "";
    }
    
}
