/*
 * A filter value with its comparator, which defaults to "=" until setComparator is called, plus a
 * list of added references that starts empty. Getters return the fields themselves, and setters
 * replace them without checks.
 */
package org.daltenia.ccappor.rt.ui.screens;

import java.util.ArrayList;
import java.util.List;

public class DynFilterValue
{
	Object m_value;
	String m_comparator = "=";
	List<DynFilterValueAddReference> m_addReferences = new ArrayList<DynFilterValueAddReference>();

	public Object getValue()
	{
		return m_value;
	}

	public void setValue(Object value)
	{
		m_value = value;
	}

	public String getComparator()
	{
		return m_comparator;
	}

	public void setComparator(String comparator)
	{
		m_comparator = comparator;
	}

	public List<DynFilterValueAddReference> getAddReferences()
	{
		return m_addReferences;
	}

	public void setAddReferences(List<DynFilterValueAddReference> addReferences)
	{
		m_addReferences = addReferences;
	}

}
