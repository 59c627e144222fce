package org.daltenia.ccappor.rt.logic.statusmgmt;

/**
 * Edge of the status graph; it belongs to the MDEntityStatusValue it leaves from.
 */
public class MDEntityStatusTransition 
{
	String m_toValue;     // value of the entity status to which the transition is pointing
	
	boolean m_isUI;       // flag showing that this is a plain UI transition
	
	/**
	 * Taken from and written back to the stored transition record.
	 */
	String m_pageVariant; // variant of the page to be opened for this transition

	public String getToValue() 
	{
		return m_toValue;
	}

	public void setToValue(String toValue) 
	{
		m_toValue = toValue;
	}

	public boolean isUI() 
	{
		return m_isUI;
	}

	public void setUI(boolean isUI) 
	{
		m_isUI = isUI;
	}

	public String getPageVariant() 
	{
		return m_pageVariant;
	}

	public void setPageVariant(String pageVariant) 
	{
		m_pageVariant = pageVariant;
	};
}
