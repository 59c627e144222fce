/*
 * Supplies Hibernate sessions, with a separate accessor for sessions meant for updates.
 */
package org.daltenia.ccappor.rt.interfaces;

import org.hibernate.Session;

public interface IHibernateSessionProvider
{
    Session getCurrentSession();

    Session getCurrentSessionForUpdate();
}
