/*
 * Injector that gives every DAOBase it receives the same HibernateSessionProvider instance, so all
 * DAOs injected through it share one provider; other objects are left unchanged.
 */
package org.daltenia.ccappor.rt.injection;

import org.daltenia.ccappor.rt.hibernate.DAOBase;
import org.daltenia.ccappor.rt.hibernate.HibernateSessionProvider;
import org.daltenia.ccappor.rt.interfaces.IHibernateSessionProvider;
import org.daltenia.ccappor.rt.interfaces.IInjector;

public class DefaultInjectorDataLevel implements IInjector
{

	IHibernateSessionProvider m_hibernateSessionProvider = new HibernateSessionProvider();

	public void inject(Object o)
	{
		if (o instanceof DAOBase)
		{
			((DAOBase) o).setSessionProvider(m_hibernateSessionProvider);
		}
	}
}
