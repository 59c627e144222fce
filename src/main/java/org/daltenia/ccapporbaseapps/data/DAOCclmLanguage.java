/*
 * Hibernate data access for TCclmLanguage rows in t_cclmLanguage, keyed by the language string.
 * The save, delete, read and queryAll operations each come in two forms. One form takes the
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
class DAOCclmLanguage extends DAOBase<TCclmLanguage,String>
{
    
    /**
     * Konstruktion einer neuen Instanz
     */
    public
    TCclmLanguage createNewInstance()
    {
        TCclmLanguage result = new TCclmLanguage();
        return result;
    }
    /**
     * Schluessel-Berechnung
     */
    public
    String extractKey(TCclmLanguage object) {
        // The language value itself is the primary key, so two beans with the same language map to
        // one row.
        return object.getLanguage();
    }
    /**
     * Erzeugte Daten-Bean-Klassenname
     */
    public
    Class getManagedClass()
    {
        return TCclmLanguage.class;
    }
    
    /**
     * Name der verwalteten Datenbanktabelle
     */
    public
    String getTableName()
    {
        return "t_cclmLanguage";
    }
    
    //
    // Methoden zum Datentransfer
    //

    /**
     * Transaktionale Speicherung einer Bean-Instanz
     */
    public
    void save(TCclmLanguage object)
    {
        save(currentSessionForUpdate(), object);
    }
    
    /**
     * Transaktionale Loeschung einer Bean
     */
    public
    void delete(TCclmLanguage object)
    {
        delete(currentSessionForUpdate(), object);        
    }
    
    /**
     * Lesen Bean mit diesem Schluessel
     */
    public
    TCclmLanguage read(String key)
    {
        return read(currentSession(), key);
    }

    /**
     * Lesen aller Bean-Daten
     */
    public
    List<TCclmLanguage> queryAll()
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
    void save(final Session session, final TCclmLanguage object)
    {
        TransactionalCommand.execute(new Runnable()
        {

            @Override
            public
            void run()
            {
                // Only beans implementing IUniqueKeyProvider get their unique key recomputed
                // through buildUniqueKey, before the write is issued.
                if (object instanceof IUniqueKeyProvider)
                    object.setUniqueKey(object.buildUniqueKey());
                // saveOrUpdate inserts or updates depending on the bean's state. The immediate
                // flush makes any database error appear inside the transactional command rather
                // than later.
                session.saveOrUpdate(object);
                session.flush();                    
            }
            
        });
    }
    
    /**
     * Transaktionale Loeschung einer Bean
     */
    public
    void delete(final Session session, final TCclmLanguage object)
    {
        TransactionalCommand.execute(new Runnable()
        {
            
            @Override
            public
            void run()
            {
                session.delete(object);
                // The delete is flushed at once for the same reason as save.
                session.flush();                    
            }
            
        });
    }
    
    /**
     * Lesen Bean mit diesem Schluessel
     */
    public
    TCclmLanguage read(Session session, String key)
    {
        // Session.get returns null when no row exists for this language.
        return (TCclmLanguage) session.get(TCclmLanguage.class, key);
    }

    /**
     * Lesen aller Bean-Daten
     */
    public
    List<TCclmLanguage> queryAll(Session session)
    {
        // An empty getDefaultOrderString leaves the HQL as "from <class name> " with no ordering.
        // An override must return a complete order clause.
        return session.createQuery("from " + TCclmLanguage.class.getName() + " " + getDefaultOrderString()).list();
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
