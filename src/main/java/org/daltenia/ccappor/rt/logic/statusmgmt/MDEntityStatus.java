package org.daltenia.ccappor.rt.logic.statusmgmt;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root element so the definition can be bound to XML, matching the default.xml path built by the
 * manager.
 */
@XmlRootElement
public class MDEntityStatus 
{
	String m_entity;  // id of the entity treated in that status info
	
	String m_attribute; // id of the attribute of the entity which keeps status values
	
	/**
	 * Initialised empty, so a fresh instance never returns null here unless the setter is given
	 * null.
	 */
	List<MDEntityStatusValue> m_statusValues = new ArrayList<MDEntityStatusValue> (); // status values for that entity

	public String getEntity() 
	{
		return m_entity;
	}

	public void setEntity(String entity) 
	{
		m_entity = entity;
	}

	public String getAttribute() 
	{
		return m_attribute;
	}

	public void setAttribute(String attribute) 
	{
		m_attribute = attribute;
	}

	public List<MDEntityStatusValue> getStatusValues() 
	{
		return m_statusValues;
	}

	public void setStatusValues(List<MDEntityStatusValue> statusValues) 
	{
		m_statusValues = statusValues;
	}
}
