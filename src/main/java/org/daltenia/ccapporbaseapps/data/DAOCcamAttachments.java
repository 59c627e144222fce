/*
 * Hibernate data access for TCcamAttachments rows in t_ccamAttachments, keyed by the bean's String
 * id. The save, delete, read and queryAll operations each come in two forms. One form takes the
 * current session from DAOBase (currentSessionForUpdate for writes, currentSession for reads) and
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
class DAOCcamAttachments extends DAOBase<TCcamAttachments,String>
{
    
    /**
     * Konstruktion einer neuen Instanz
     */
    public
    TCcamAttachments createNewInstance()
    {
        TCcamAttachments result = new TCcamAttachments();
        return result;
    }
    /**
     * Schluessel-Berechnung
     */
    public
    String extractKey(TCcamAttachments object) {
        // The key is the id field, which AttachmentManagement fills from UniqueIdCreator before
        // saving.
        return object.getId();
    }
    /**
     * Erzeugte Daten-Bean-Klassenname
     */
    public
    Class getManagedClass()
    {
        return TCcamAttachments.class;
    }
    
    /**
     * Name der verwalteten Datenbanktabelle
     */
    public
    String getTableName()
    {
        return "t_ccamAttachments";
    }
    
    //
    // Methoden zum Datentransfer
    //

    /**
     * Transaktionale Speicherung einer Bean-Instanz
     */
    public
    void save(TCcamAttachments object)
    {
        save(currentSessionForUpdate(), object);
    }
    
    /**
     * Transaktionale Loeschung einer Bean
     */
    public
    void delete(TCcamAttachments object)
    {
        delete(currentSessionForUpdate(), object);        
    }
    
    /**
     * Lesen Bean mit diesem Schluessel
     */
    public
    TCcamAttachments read(String key)
    {
        return read(currentSession(), key);
    }

    /**
     * Lesen aller Bean-Daten
     */
    public
    List<TCcamAttachments> queryAll()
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
    void save(final Session session, final TCcamAttachments object)
    {
        TransactionalCommand.execute(new Runnable()
        {

            @Override
            public
            void run()
            {
                // Only beans implementing IUniqueKeyProvider get their unique key recomputed
                // through buildUniqueKey, right before the write.
                if (object instanceof IUniqueKeyProvider)
                    object.setUniqueKey(object.buildUniqueKey());
                // saveOrUpdate inserts a new bean or updates a persistent one. flush sends the SQL
                // inside the transactional command, so database errors surface here rather than at
                // a later commit.
                session.saveOrUpdate(object);
                session.flush();                    
            }
            
        });
    }
    
    /**
     * Transaktionale Loeschung einer Bean
     */
    public
    void delete(final Session session, final TCcamAttachments object)
    {
        TransactionalCommand.execute(new Runnable()
        {
            
            @Override
            public
            void run()
            {
                session.delete(object);
                session.flush();                    
            }
            
        });
    }
    
    /**
     * Lesen Bean mit diesem Schluessel
     */
    public
    TCcamAttachments read(Session session, String key)
    {
        // Session.get returns null when no row has this key; AttachmentManagement relies on that
        // null to report a missing attachment.
        return (TCcamAttachments) session.get(TCcamAttachments.class, key);
    }

    /**
     * Lesen aller Bean-Daten
     */
    public
    List<TCcamAttachments> queryAll(Session session)
    {
        // With the empty order string the query is "from <class name> " and rows come back in no
        // defined order. An override must supply the full order clause, because only a space is
        // added before it.
        return session.createQuery("from " + TCcamAttachments.class.getName() + " " + getDefaultOrderString()).list();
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
