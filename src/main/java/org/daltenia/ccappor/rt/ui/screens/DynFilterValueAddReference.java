/*
 * Plain bean pairing a property id with a value; its accessors store and return both without
 * checks.
 */
package org.daltenia.ccappor.rt.ui.screens;

public class DynFilterValueAddReference
{
	String m_propertyId;
	Object m_value;

	public String getPropertyId()
	{
		return m_propertyId;
	}

	public void setPropertyId(String propertyId)
	{
		m_propertyId = propertyId;
	}

	public Object getValue()
	{
		return m_value;
	}

	public void setValue(Object value)
	{
		m_value = value;
	}

}
