/*
 * Hibernate data access for TCcnaRoleInfo rows in t_ccnaRoleInfo, keyed by the String role id. The
 * save, delete, read and queryAll operations each come in two forms. One form takes the current
 * session from DAOBase (currentSessionForUpdate for writes, currentSession for reads) and
 * delegates to a form that takes an explicit Session. Writes run inside
 * TransactionalCommand.execute.
 */
package org.daltenia.ccapporbaseapps.data;

import java.util.List;

import org.daltenia.ccappor.rt.context.TransactionalCommand;
import org.daltenia.ccappor.rt.hibernate.DAOBase;
import org.daltenia.ccappor.rt.interfaces.IUniqueKeyProvider;
import org.hibernate.Session;

/**
 * Basis-Implementierung fuer die Bean-spezifische DAO-Klasse
 */
public
class DAOCcnaRoleInfo extends DAOBase<TCcnaRoleInfo,String>
{
    
    /**
     * Konstruktion einer neuen Instanz
     */
    public
    TCcnaRoleInfo createNewInstance()
    {
        TCcnaRoleInfo result = new TCcnaRoleInfo();
        return result;
    }
    /**
     * Schluessel-Berechnung
     */
    public
    String extractKey(TCcnaRoleInfo object) {
        // The role id is the primary key, so saving a bean whose role id already exists updates
        // that row.
        return object.getRoleId();
    }
    /**
     * Erzeugte Daten-Bean-Klassenname
     */
    public
    Class getManagedClass()
    {
        return TCcnaRoleInfo.class;
    }
    
    /**
     * Name der verwalteten Datenbanktabelle
     */
    public
    String getTableName()
    {
        return "t_ccnaRoleInfo";
    }
    
    //
    // Methoden zum Datentransfer
    //

    /**
     * Transaktionale Speicherung einer Bean-Instanz
     */
    public
    void save(TCcnaRoleInfo object)
    {
        save(currentSessionForUpdate(), object);
    }
    
    /**
     * Transaktionale Loeschung einer Bean
     */
    public
    void delete(TCcnaRoleInfo object)
    {
        delete(currentSessionForUpdate(), object);        
    }
    
    /**
     * Lesen Bean mit diesem Schluessel
     */
    public
    TCcnaRoleInfo read(String key)
    {
        return read(currentSession(), key);
    }

    /**
     * Lesen aller Bean-Daten
     */
    public
    List<TCcnaRoleInfo> queryAll()
    {
        return queryAll(currentSession());
    }
    

    //
    // Methoden zum Datentransfer mit definierter Session
    //

    /**
     * Transaktionale Speicherung einer Bean-Instanz
     */
    public
    void save(final Session session, final TCcnaRoleInfo object)
    {
        TransactionalCommand.execute(new Runnable()
        {

            @Override
            public
            void run()
            {
                // Only beans implementing IUniqueKeyProvider get their unique key recomputed
                // through buildUniqueKey just before the write.
                if (object instanceof IUniqueKeyProvider)
                    object.setUniqueKey(object.buildUniqueKey());
                // saveOrUpdate chooses between insert and update. The flush forces the SQL out
                // inside the transactional command, so failures appear here instead of at commit.
                session.saveOrUpdate(object);
                session.flush();                    
            }
            
        });
    }
    
    /**
     * Transaktionale Loeschung einer Bean
     */
    public
    void delete(final Session session, final TCcnaRoleInfo object)
    {
        TransactionalCommand.execute(new Runnable()
        {
            
            @Override
            public
            void run()
            {
                session.delete(object);
                // Flushed immediately, as in save.
                session.flush();                    
            }
            
        });
    }
    
    /**
     * Lesen Bean mit diesem Schluessel
     */
    public
    TCcnaRoleInfo read(Session session, String key)
    {
        // Session.get returns null when no row has this role id.
        return (TCcnaRoleInfo) session.get(TCcnaRoleInfo.class, key);
    }

    /**
     * Lesen aller Bean-Daten
     */
    public
    List<TCcnaRoleInfo> queryAll(Session session)
    {
        // The HQL is the class name followed by getDefaultOrderString. Because that string is
        // empty here, role rows are returned unordered.
        return session.createQuery("from " + TCcnaRoleInfo.class.getName() + " " + getDefaultOrderString()).list();
    }
    
    
    /**
     * Ermittelt die gewuenschte Sortierungs-SQL-Clasue
     */
    protected
    String getDefaultOrderString()
    {
        return "";
    }
}
