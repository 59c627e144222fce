/*
 * Checked exception that records the object a problem concerns and the set of property names
 * involved, readable through IExceptionWithDetailData.
 */
package org.daltenia.ccappor.rt.interfaces;

import java.util.HashSet;
import java.util.Set;

public class ExceptionWithDetailData extends Exception implements IExceptionWithDetailData
{
    Object m_affectedObject;

    /**
     * Starts as an empty set, so getAffectedProperties never returns null, even after the
     * no-argument constructor or null input.
     */
    Set<String> m_affectedProperties = new HashSet<String>();

    public ExceptionWithDetailData(Object affectedObject, String[] affectedProperties)
    {
        m_affectedObject = affectedObject;
        // A null array leaves the set empty, and duplicate names collapse to one entry in the
        // HashSet.
        if (affectedProperties != null)
        {
            for (String property : affectedProperties)
            {
                m_affectedProperties.add(property);
            }
        }
    }

    public ExceptionWithDetailData(Object affectedObject, Set<String> affectedProperties)
    {
        m_affectedObject = affectedObject;
        if (affectedProperties != null)
        {
            // Keeps the caller's set itself rather than a copy.
            m_affectedProperties = affectedProperties;
        }
    }

    public ExceptionWithDetailData()
    {
        super();
    }

    public Object getAffectedObject()
    {
        return m_affectedObject;
    }

    public Set<String> getAffectedProperties()
    {
        return m_affectedProperties;
    }
}
