/*
 * Implements the unique-key lookup, the query operations and bulk delete of the CRUD interface on
 * Hibernate, and leaves table name, managed class and default ordering to subclasses. Each
 * instance gets its session provider from the data-level injector while it is being constructed.
 * Equals queries are rewritten into a condition string and then run, like plain conditions, as
 * native SQL on the current read session, while deletes run as HQL on the update session.
 */
package org.daltenia.ccappor.rt.hibernate;

import java.util.List;

import org.daltenia.ccappor.rt.dao.ICrudDAO;
import org.daltenia.ccappor.rt.injection.InjectorFactoryDataLevel;
import org.daltenia.ccappor.rt.interfaces.CrudEqualsQuery;
import org.daltenia.ccappor.rt.interfaces.CrudQuery;
import org.daltenia.ccappor.rt.interfaces.IHibernateSessionProvider;
import org.daltenia.util.log.CLog;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class DAOBase<POJOCLASS, POJOKEY> implements ICrudDAO<POJOCLASS, POJOKEY>
{

	private IHibernateSessionProvider m_sessionProvider;

	public DAOBase()
	{
		// With the default injector this sets m_sessionProvider; without it, currentSession and
		// currentSessionForUpdate would throw a NullPointerException.
		InjectorFactoryDataLevel.getIntance().inject(this);
	}

	public void setSessionProvider(IHibernateSessionProvider sessionProvider)
	{
		m_sessionProvider = sessionProvider;
	}

	public POJOCLASS readByUniqueKey(String uniqueKey)
	{
		if (uniqueKey == null)
		{
			return null;
		}
		// The condition becomes "uniqueKey=:p0" plus the default order, so if several rows share
		// the key, the first one in that order is returned.
		List<POJOCLASS> pojos = query(new CrudEqualsQuery(new String[] { "uniqueKey" }, new Object[] { uniqueKey }));
		if (pojos.size() == 0)
		{
			return null;
		}
		else
		{
			return pojos.get(0);
		}
	}

	@SuppressWarnings("unchecked")
	public List<POJOCLASS> query(CrudQuery query)
	{
		return query(null, query);
	}

	@SuppressWarnings("unchecked")
	public List<POJOCLASS> query(String sqlJoin, CrudQuery query)
	{
		// A blank condition means no filter, so the method returns every row through queryAll.
		if (query.getQueryString().trim().length() == 0)
		{
			return queryAll();
		}
		// The alias "entity" must match the alias given to addEntity below, and join and condition
		// text can refer to columns through it; for example, condition "name=:p0" gives "SELECT *
		// FROM <table> entity WHERE name=:p0" followed by the default order.
		String queryString = "SELECT * FROM " + getTableName() + " entity";
		if (sqlJoin != null)
		{
			queryString += " " + sqlJoin + " ";
		}
		queryString += " WHERE " + query.getQueryString();
		// The check is case-insensitive and runs on the whole statement, so an " order by "
		// anywhere in the join or the condition stops the default ordering from being added.
		if (!queryString.toLowerCase().contains(" order by "))
		{
			queryString += " " + getDefaultOrderString();
		}
		CLog.L.log(CLog.LL_INF, "Executing Query: " + queryString);
		for (Object o : query.getParameters())
		{
			CLog.L.log(CLog.LL_INF, "          Param: " + o);
		}
		Query hQuery = currentSession().createSQLQuery(queryString).addEntity(
				"entity", getManagedClass());
		// Values are bound by name in list order, so the condition must use :p0, :p1 and so on;
		// the second value binds to :p1.
		int counter = 0;
		for (Object queryParameter : query.getParameters())
		{
			hQuery = hQuery.setParameter("p" + counter, queryParameter);
			counter++;
		}

		return hQuery.list();
	}
	
	public List<POJOCLASS> query(CrudEqualsQuery query)
	{
		if (query.getProperties().size() == 0)
		{
			return queryAll();
		}
		// builds "prop0=:p0 AND prop1=:p1 ..." matching the named parameters bound later
		StringBuffer queryString = new StringBuffer();
		int counter = 0;
		for ( String property : query.getProperties() )
		{
			if (counter>0)
			{
				queryString.append(" AND ");
			}
			queryString.append(property+"=:p"+counter);
			counter++;
		}
		// Values keep the order of the properties, so the value for the i-th property binds to
		// :pi.
		CrudQuery cq = new CrudQuery(queryString.toString(), query.getParameters());
		return query(cq);
	}

	public void delete(CrudQuery query)
	{
		// This is HQL built from the class name rather than the table name, so the condition names
		// mapped properties, and it runs on the update session rather than the read session.
		String queryString = "DELETE FROM " + getManagedClass().getName() + " WHERE "
				+ query.getQueryString();
		CLog.L.log(CLog.LL_INF, "Exequting Delete: " + queryString);
		Session updateSession = currentSessionForUpdate();
		Query hQuery = updateSession.createQuery(queryString);
		int counter = 0;
		for (Object queryParameter : query.getParameters())
		{
			hQuery = hQuery.setParameter("p" + counter, queryParameter);
			counter++;
		}
		hQuery.executeUpdate();
		updateSession.flush();
	}

	protected Session currentSession()
	{
		return m_sessionProvider.getCurrentSession();
	}

	protected Session currentSessionForUpdate()
	{
		return m_sessionProvider.getCurrentSessionForUpdate();
	}

	abstract protected String getDefaultOrderString();

	abstract public String getTableName();

	abstract public Class getManagedClass();
}
