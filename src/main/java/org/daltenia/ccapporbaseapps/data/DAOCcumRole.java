/*
 * Persists TCcumRole entities through Hibernate, keyed by their id string. Public methods without
 * a session fetch one from the base class and forward to overloads that take a session. Writes go
 * through currentSessionForUpdate and reads through currentSession. Saves and deletes run inside
 * TransactionalCommand.execute and flush immediately. queryAll lists every role, adding whatever
 * getDefaultOrderString returns.
 */
package org.daltenia.ccapporbaseapps.data;

import java.util.List;

import org.daltenia.ccappor.rt.context.TransactionalCommand;
import org.daltenia.ccappor.rt.hibernate.DAOBase;
import org.daltenia.ccappor.rt.interfaces.IUniqueKeyProvider;

public class DAOCcumRole
  extends DAOBase<TCcumRole, String>
{
    
    @Override
    public TCcumRole createNewInstance()
    {
        TCcumRole result = new TCcumRole();
        return result;
    }
    
  
    
    @Override
    public String extractKey(
      TCcumRole object)
    {
        // The id string alone identifies a role; read takes the same value.
        return object.getId();
    }
    
  
    
    @Override
    @SuppressWarnings({"unchecked"})
    public Class getManagedClass()
    {
        return TCcumRole.class;
    }
    
  
    
    @Override
    public String getTableName()
    {
        return "t_ccumRole";
    }
    
  
    
    public void save(
      TCcumRole object)
    {
        save(currentSessionForUpdate(), object);
    }
    
  
    
    public void delete(
      TCcumRole object)
    {
        delete(currentSessionForUpdate(), object);
    }
    
  
    
    public TCcumRole read(
      String key)
    {
        // Returns null if no role has this id.
        return read(currentSession(), key);
    }
    
  
    
    public List<TCcumRole> queryAll()
    {
        return queryAll(currentSession());
    }
    
  
    
    public void save(
      final org.hibernate.Session session, 
      final TCcumRole object)
    {
        TransactionalCommand.execute(
          new Runnable()
        {
            public void run()
            {
                if (object instanceof IUniqueKeyProvider)
                {
                    // The unique key is rebuilt from the object's current fields just before the
                    // write, overwriting any earlier value.
                    object.setUniqueKey(object.buildUniqueKey());
                }
                session.saveOrUpdate(object);
                // Flushing pushes the change to the database in this call, so errors surface from
                // save itself.
                session.flush();
            }
        }
        );
    }
    
  
    
    public void delete(
      final org.hibernate.Session session, 
      final TCcumRole object)
    {
        TransactionalCommand.execute(
          new Runnable()
        {
            public void run()
            {
                session.delete(object);
                // Flushes the DELETE at once, so a failing delete throws from this method.
                session.flush();
            }
        }
        );
    }
    
  
    
    public TCcumRole read(
      org.hibernate.Session session, 
      String key)
    {
        return (TCcumRole)session.get(TCcumRole.class, key);
    }
    
  
    
    public List<TCcumRole> queryAll(
      org.hibernate.Session session)
    {
        // The empty order string means the list has no defined order.
        return session.createQuery("from " + TCcumRole.class.getName() + " " + getDefaultOrderString()).list();
    }
    
  
    
    @Override
    protected String getDefaultOrderString()
    {
        return "";
    }
    
}
