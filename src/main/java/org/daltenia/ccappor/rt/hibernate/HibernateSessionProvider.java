/*
 * Gives DAOs the Hibernate sessions held by the current thread's context, both the read session
 * and the update session, without opening any session itself.
 */
package org.daltenia.ccappor.rt.hibernate;

import org.daltenia.ccappor.rt.context.ThreadContext;
import org.daltenia.ccappor.rt.interfaces.IHibernateSessionProvider;
import org.hibernate.Session;

public class HibernateSessionProvider implements IHibernateSessionProvider
{
	public Session getCurrentSession()
	{
		return ThreadContext.currentInstance().getHibernateSession();
	}

	public Session getCurrentSessionForUpdate()
	{
		return ThreadContext.currentInstance().getHibernateSessionForUpdate();
	}
}
