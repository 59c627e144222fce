/*
 * Composite key for TCcsmStatusTransition; its property names match that entity's id properties,
 * and equality and hash are both taken from its text form.
 */
package org.daltenia.ccapporbaseapps.data;

import java.io.Serializable;

public class TCcsmStatusTransitionPK
	 implements Serializable 
	{
	private String m_status;
	private String m_statusTo;
	
	public TCcsmStatusTransitionPK()
		{
		}
	public TCcsmStatusTransitionPK( String status, String statusTo )
		{
		m_status = status;
		m_statusTo = statusTo;
		}	
	
	public String getStatus()
		{
		return m_status;
		}
	public void setStatus( String value )
		{
		m_status = value;
		}

	
	
	public String getStatusTo()
		{
		return m_statusTo;
		}
	public void setStatusTo( String value )
		{
		m_statusTo = value;
		}

	
	public String toString() 
		{ 
		// Example: ("open", "closed") gives "open/closed/", the string compared by equals and
		// hashed by hashCode.
		return m_status   
			 + "/" + m_statusTo   
			 + "/"; 
		} 
	
	public boolean equals( Object other )
		{
		return other instanceof TCcsmStatusTransitionPK && toString().equals(other.toString());
		}
	public int hashCode()
		{
		return toString().hashCode();
		}
	
	}
