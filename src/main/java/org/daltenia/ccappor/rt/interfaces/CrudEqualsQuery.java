/*
 * Pairs a list of property names with a list of parameter values for the equality form of the CRUD
 * query methods; the getters hand back the stored lists themselves.
 */
package org.daltenia.ccappor.rt.interfaces;

import java.util.ArrayList;
import java.util.List;

public class CrudEqualsQuery
{
    List<String> m_properties;

    List<Object> m_parameters;

    /**
     * Keeps the caller's lists without copying them, so later changes by the caller show through
     * the getters.
     */
    public CrudEqualsQuery(List<String> properties, List<Object> parameters)
    {
        m_properties = properties;
        m_parameters = parameters;
    }

    /**
     * Copies both arrays into new ArrayLists, keeping their order; a null array throws
     * NullPointerException in its for-each loop.
     */
    public CrudEqualsQuery(String[] properties, Object[] parameters)
    {
        m_properties = new ArrayList<String>();
        for (String property : properties)
        {
            m_properties.add(property);
        }
        m_parameters = new ArrayList<Object>();
        for (Object parameter : parameters)
        {
            m_parameters.add(parameter);
        }

    }

    public List<String> getProperties()
    {
        return m_properties;
    }

    public List<Object> getParameters()
    {
        return m_parameters;
    }
}
