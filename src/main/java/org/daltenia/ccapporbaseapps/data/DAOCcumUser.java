/*
 * Persists TCcumUser entities through Hibernate, keyed by their id string. The methods without a
 * session obtain one from the base class and delegate to overloads that take a session. Writes use
 * currentSessionForUpdate and reads use currentSession. Every save and delete is wrapped in
 * TransactionalCommand.execute and flushed before returning. Listing appends getDefaultOrderString
 * to an HQL query over the entity class.
 */
package org.daltenia.ccapporbaseapps.data;

import java.util.List;

import org.daltenia.ccappor.rt.context.TransactionalCommand;
import org.daltenia.ccappor.rt.hibernate.DAOBase;
import org.daltenia.ccappor.rt.interfaces.IUniqueKeyProvider;

public class DAOCcumUser
  extends DAOBase<TCcumUser, String>
{
    
    @Override
    public TCcumUser createNewInstance()
    {
        TCcumUser result = new TCcumUser();
        return result;
    }
    
  
    
    @Override
    public String extractKey(
      TCcumUser object)
    {
        // A user is identified by its id string alone, which is also the argument read expects.
        return object.getId();
    }
    
  
    
    @Override
    @SuppressWarnings({"unchecked"})
    public Class getManagedClass()
    {
        return TCcumUser.class;
    }
    
  
    
    @Override
    public String getTableName()
    {
        return "t_ccumUser";
    }
    
  
    
    public void save(
      TCcumUser object)
    {
        save(currentSessionForUpdate(), object);
    }
    
  
    
    public void delete(
      TCcumUser object)
    {
        delete(currentSessionForUpdate(), object);
    }
    
  
    
    public TCcumUser read(
      String key)
    {
        // Yields null when no user has this id.
        return read(currentSession(), key);
    }
    
  
    
    public List<TCcumUser> queryAll()
    {
        return queryAll(currentSession());
    }
    
  
    
    public void save(
      final org.hibernate.Session session, 
      final TCcumUser object)
    {
        TransactionalCommand.execute(
          new Runnable()
        {
            public void run()
            {
                if (object instanceof IUniqueKeyProvider)
                {
                    // Overwrites any earlier unique key with one built from the current fields, so
                    // the persisted key reflects the saved state.
                    object.setUniqueKey(object.buildUniqueKey());
                }
                session.saveOrUpdate(object);
                // The flush sends the insert or update now, so constraint errors are thrown here.
                session.flush();
            }
        }
        );
    }
    
  
    
    public void delete(
      final org.hibernate.Session session, 
      final TCcumUser object)
    {
        TransactionalCommand.execute(
          new Runnable()
        {
            public void run()
            {
                session.delete(object);
                // The flush issues the DELETE within this call.
                session.flush();
            }
        }
        );
    }
    
  
    
    public TCcumUser read(
      org.hibernate.Session session, 
      String key)
    {
        return (TCcumUser)session.get(TCcumUser.class, key);
    }
    
  
    
    public List<TCcumUser> queryAll(
      org.hibernate.Session session)
    {
        // Because the order string is empty, the query ends without ORDER BY and the order of
        // users is unspecified.
        return session.createQuery("from " + TCcumUser.class.getName() + " " + getDefaultOrderString()).list();
    }
    
  
    
    @Override
    protected String getDefaultOrderString()
    {
        return "";
    }
    
}
