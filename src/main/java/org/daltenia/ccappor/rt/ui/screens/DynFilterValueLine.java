/*
 * Groups a property id with its list of DynFilterValue entries; the list starts empty, and
 * setValues replaces it with the caller's list reference.
 */
package org.daltenia.ccappor.rt.ui.screens;

import java.util.ArrayList;
import java.util.List;

public class DynFilterValueLine
{
	String m_propertyId;
	List<DynFilterValue> m_values = new ArrayList<DynFilterValue>();

	public String getPropertyId()
	{
		return m_propertyId;
	}

	public void setPropertyId(String propertyId)
	{
		m_propertyId = propertyId;
	}

	public List<DynFilterValue> getValues()
	{
		return m_values;
	}

	public void setValues(List<DynFilterValue> values)
	{
		m_values = values;
	}
	
}
