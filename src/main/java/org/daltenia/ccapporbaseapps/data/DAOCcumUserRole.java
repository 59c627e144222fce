/*
 * Persists user-to-role assignments through Hibernate under a composite key of user id and role
 * id. Convenience methods without a session take one from the base class and forward to overloads
 * that take a session. Writes use the update session and reads the plain one. Writes run through
 * TransactionalCommand.execute and flush at once. queryAll depends on getDefaultOrderString for
 * sorting.
 */
package org.daltenia.ccapporbaseapps.data;

import java.util.List;

import org.daltenia.ccappor.rt.context.TransactionalCommand;
import org.daltenia.ccappor.rt.hibernate.DAOBase;
import org.daltenia.ccappor.rt.interfaces.IUniqueKeyProvider;

public class DAOCcumUserRole
  extends DAOBase<TCcumUserRole, TCcumUserRolePK>
{
    
    @Override
    public TCcumUserRole createNewInstance()
    {
        TCcumUserRole result = new TCcumUserRole();
        return result;
    }
    
  
    
    @Override
    public TCcumUserRolePK extractKey(
      TCcumUserRole object)
    {
        // Builds a new composite key with id first and roleId second. For example, id "u1" and
        // roleId "r1" give (u1, r1). A user holding two roles has one row, and one key, per role.
        return new TCcumUserRolePK(object.getId(), object.getRoleId());
    }
    
  
    
    @Override
    @SuppressWarnings({"unchecked"})
    public Class getManagedClass()
    {
        return TCcumUserRole.class;
    }
    
  
    
    @Override
    public String getTableName()
    {
        return "t_ccumUserRole";
    }
    
  
    
    public void save(
      TCcumUserRole object)
    {
        save(currentSessionForUpdate(), object);
    }
    
  
    
    public void delete(
      TCcumUserRole object)
    {
        delete(currentSessionForUpdate(), object);
    }
    
  
    
    public TCcumUserRole read(
      TCcumUserRolePK key)
    {
        // session.get gives null if this user-role pair is absent.
        return read(currentSession(), key);
    }
    
  
    
    public List<TCcumUserRole> queryAll()
    {
        return queryAll(currentSession());
    }
    
  
    
    public void save(
      final org.hibernate.Session session, 
      final TCcumUserRole object)
    {
        TransactionalCommand.execute(
          new Runnable()
        {
            public void run()
            {
                if (object instanceof IUniqueKeyProvider)
                {
                    // Replaces any earlier unique key with one freshly built from the current
                    // fields before the write.
                    object.setUniqueKey(object.buildUniqueKey());
                }
                session.saveOrUpdate(object);
                // Flushing makes the write reach the database inside save, so failures show here.
                session.flush();
            }
        }
        );
    }
    
  
    
    public void delete(
      final org.hibernate.Session session, 
      final TCcumUserRole object)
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
    
  
    
    public TCcumUserRole read(
      org.hibernate.Session session, 
      TCcumUserRolePK key)
    {
        return (TCcumUserRole)session.get(TCcumUserRole.class, key);
    }
    
  
    
    public List<TCcumUserRole> queryAll(
      org.hibernate.Session session)
    {
        // The order string is empty, so assignments come back in database order.
        return session.createQuery("from " + TCcumUserRole.class.getName() + " " + getDefaultOrderString()).list();
    }
    
  
    
    @Override
    protected String getDefaultOrderString()
    {
        return "";
    }
    
}
