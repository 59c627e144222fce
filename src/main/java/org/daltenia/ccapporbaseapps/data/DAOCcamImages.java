/*
 * Hibernate data access for TCcamImages rows in t_ccamImages, keyed by the bean's String entity
 * key. The save, delete, read and queryAll operations each come in two forms. One form takes the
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
class DAOCcamImages extends DAOBase<TCcamImages,String>
{
    
    /**
     * Konstruktion einer neuen Instanz
     */
    public
    TCcamImages createNewInstance()
    {
        TCcamImages result = new TCcamImages();
        return result;
    }
    /**
     * Schluessel-Berechnung
     */
    public
    String extractKey(TCcamImages object) {
        // The entity key serves as the primary key, so each entity has at most one image row.
        return object.getEntityKey();
    }
    /**
     * Erzeugte Daten-Bean-Klassenname
     */
    public
    Class getManagedClass()
    {
        return TCcamImages.class;
    }
    
    /**
     * Name der verwalteten Datenbanktabelle
     */
    public
    String getTableName()
    {
        return "t_ccamImages";
    }
    
    //
    // Methoden zum Datentransfer
    //

    /**
     * Transaktionale Speicherung einer Bean-Instanz
     */
    public
    void save(TCcamImages object)
    {
        save(currentSessionForUpdate(), object);
    }
    
    /**
     * Transaktionale Loeschung einer Bean
     */
    public
    void delete(TCcamImages object)
    {
        delete(currentSessionForUpdate(), object);        
    }
    
    /**
     * Lesen Bean mit diesem Schluessel
     */
    public
    TCcamImages read(String key)
    {
        return read(currentSession(), key);
    }

    /**
     * Lesen aller Bean-Daten
     */
    public
    List<TCcamImages> queryAll()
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
    void save(final Session session, final TCcamImages object)
    {
        TransactionalCommand.execute(new Runnable()
        {

            @Override
            public
            void run()
            {
                // Only beans implementing IUniqueKeyProvider get their unique key recomputed
                // through buildUniqueKey, just before saving.
                if (object instanceof IUniqueKeyProvider)
                    object.setUniqueKey(object.buildUniqueKey());
                // saveOrUpdate covers both insert and update. The flush pushes the SQL while still
                // inside TransactionalCommand, so constraint failures are raised from this call.
                session.saveOrUpdate(object);
                session.flush();                    
            }
            
        });
    }
    
    /**
     * Transaktionale Loeschung einer Bean
     */
    public
    void delete(final Session session, final TCcamImages object)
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
    TCcamImages read(Session session, String key)
    {
        // Session.get returns null for an unknown entity key, which AttachmentManagement turns
        // into a null image.
        return (TCcamImages) session.get(TCcamImages.class, key);
    }

    /**
     * Lesen aller Bean-Daten
     */
    public
    List<TCcamImages> queryAll(Session session)
    {
        // The HQL is the class name plus getDefaultOrderString. With the empty default, the result
        // order is whatever the database returns.
        return session.createQuery("from " + TCcamImages.class.getName() + " " + getDefaultOrderString()).list();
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
