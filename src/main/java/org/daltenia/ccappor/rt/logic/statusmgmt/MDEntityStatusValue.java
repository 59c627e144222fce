package org.daltenia.ccappor.rt.logic.statusmgmt;

import java.util.ArrayList;
import java.util.List;

/**
 * Node of the status graph, holding its editor position and outgoing transitions.
 */
public class MDEntityStatusValue 
{	
	String m_value;  // db value of the entity attribute containing the status
	String m_text;   // text representing the status
	boolean m_isStartStatus; // flag showing if this status is a start status of the entity
	/**
	 * Display coordinates of the node; saving reads these fields directly.
	 */
	int m_x;
	int m_y;
	
	List<MDEntityStatusTransition> m_transitions = new ArrayList<MDEntityStatusTransition> (); // list of transitions leaving this status value

	public String getValue() 
	{
		return m_value;
	}

	public void setValue(String value) 
	{
		m_value = value;
	}

	public boolean isStartStatus() 
	{
		return m_isStartStatus;
	}

	public void setStartStatus(boolean isStartStatus) 
	{
		m_isStartStatus = isStartStatus;
	}

	public List<MDEntityStatusTransition> getTransitions() 
	{
		return m_transitions;
	}

	public void setTransitions(List<MDEntityStatusTransition> transitions) 
	{
		m_transitions = transitions;
	};
	
	public String getText() 
	{
		return m_text;
	}

	public void setText(String text) 
	{
		m_text = text;
	}

	public int getX() 
	{
		return m_x;
	}

	public void setX(int x) 
	{
		m_x = x;
	}

	public int getY() 
	{
		return m_y;
	}

	public void setY(int y) 
	{
		m_y = y;
	}

	
}
