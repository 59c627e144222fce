/*
 * Hibernate data access for TCclmLiterals rows in t_cclmLiterals, whose key is the composite
 * TCclmLiteralsPK. The save, delete, read and queryAll operations each come in two forms. One form
 * takes the current session from DAOBase (currentSessionForUpdate for writes, currentSession for
 * reads) and delegates to a form that takes an explicit Session. Writes run inside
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
class DAOCclmLiterals extends DAOBase<TCclmLiterals,TCclmLiteralsPK>
{
    
    /**
     * Konstruktion einer neuen Instanz
     */
    public
    TCclmLiterals createNewInstance()
    {
        TCclmLiterals result = new TCclmLiterals();
        return result;
    }
    /**
     * Schluessel-Berechnung
     */
    public
    TCclmLiteralsPK extractKey(TCclmLiterals object) {
        // A new TCclmLiteralsPK is built on each call from the language and the entity key, in
        // that constructor order. Callers of read must build keys the same way.
        return new TCclmLiteralsPK(object.getLanguage(), object.getEntityKey());
    }
    /**
     * Erzeugte Daten-Bean-Klassenname
     */
    public
    Class getManagedClass()
    {
        return TCclmLiterals.class;
    }
    
    /**
     * Name der verwalteten Datenbanktabelle
     */
    public
    String getTableName()
    {
        return "t_cclmLiterals";
    }
    
    //
    // Methoden zum Datentransfer
    //

    /**
     * Transaktionale Speicherung einer Bean-Instanz
     */
    public
    void save(TCclmLiterals object)
    {
        save(currentSessionForUpdate(), object);
    }
    
    /**
     * Transaktionale Loeschung einer Bean
     */
    public
    void delete(TCclmLiterals object)
    {
        delete(currentSessionForUpdate(), object);        
    }
    
    /**
     * Lesen Bean mit diesem Schluessel
     */
    public
    TCclmLiterals read(TCclmLiteralsPK key)
    {
        return read(currentSession(), key);
    }

    /**
     * Lesen aller Bean-Daten
     */
    public
    List<TCclmLiterals> queryAll()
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
    void save(final Session session, final TCclmLiterals object)
    {
        TransactionalCommand.execute(new Runnable()
        {

            @Override
            public
            void run()
            {
                // Only beans implementing IUniqueKeyProvider get their unique key recomputed
                // through buildUniqueKey, right before saving.
                if (object instanceof IUniqueKeyProvider)
                    object.setUniqueKey(object.buildUniqueKey());
                // saveOrUpdate handles both new and existing literals. flush sends the SQL inside
                // the transactional command, so errors surface from this call.
                session.saveOrUpdate(object);
                session.flush();                    
            }
            
        });
    }
    
    /**
     * Transaktionale Loeschung einer Bean
     */
    public
    void delete(final Session session, final TCclmLiterals object)
    {
        TransactionalCommand.execute(new Runnable()
        {
            
            @Override
            public
            void run()
            {
                session.delete(object);
                // Flushed immediately, as in save, so a failed delete is reported inside the
                // transactional command.
                session.flush();                    
            }
            
        });
    }
    
    /**
     * Lesen Bean mit diesem Schluessel
     */
    public
    TCclmLiterals read(Session session, TCclmLiteralsPK key)
    {
        // Session.get looks the row up by the composite key and returns null when no literal
        // exists for that language and entity key.
        return (TCclmLiterals) session.get(TCclmLiterals.class, key);
    }

    /**
     * Lesen aller Bean-Daten
     */
    public
    List<TCclmLiterals> queryAll(Session session)
    {
        // With the empty default order string the query is "from <class name> ", so literals come
        // back in no defined order.
        return session.createQuery("from " + TCclmLiterals.class.getName() + " " + getDefaultOrderString()).list();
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
