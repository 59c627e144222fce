/*
 * Carries a query string together with its positional parameter values, as passed to the query
 * methods of CrudLogicBean.
 */
package org.daltenia.ccappor.rt.interfaces;

import java.util.ArrayList;
import java.util.List;

public class CrudQuery
{
    String m_queryString;

    List<Object> m_parameters;

    /**
     * Stores the given list itself, without copying.
     */
    public CrudQuery(String queryString, List<Object> parameters)
    {
        m_queryString = queryString;
        m_parameters = parameters;
    }

    /**
     * Copies the array into a new ArrayList, keeping its order; a null array throws
     * NullPointerException.
     */
    public CrudQuery(String queryString, Object[] parameters)
    {
        m_queryString = queryString;
        m_parameters = new ArrayList<Object>();
        for (Object parameter : parameters)
        {
            m_parameters.add(parameter);
        }
    }

    public String getQueryString()
    {
        return m_queryString;
    }

    public List<Object> getParameters()
    {
        return m_parameters;
    }
}
