/*
 * Composite key for TCclmLiterals whose equality and hash both come from its text form, so two
 * keys match when language and entityKey give the same string.
 */
package org.daltenia.ccapporbaseapps.data;

import java.io.Serializable;

public class TCclmLiteralsPK
	 implements Serializable 
	{
	private String m_language;
	private String m_entityKey;
	
	public TCclmLiteralsPK()
		{
		}
	public TCclmLiteralsPK( String language, String entityKey )
		{
		m_language = language;
		m_entityKey = entityKey;
		}	
	
	public String getLanguage()
		{
		return m_language;
		}
	public void setLanguage( String value )
		{
		m_language = value;
		}

	
	
	public String getEntityKey()
		{
		return m_entityKey;
		}
	public void setEntityKey( String value )
		{
		m_entityKey = value;
		}

	
	public String toString() 
		{ 
		// Example: ("de", "menu.save") gives "de/menu.save/"; null parts print as "null", so two
		// all-null keys are equal.
		return m_language   
			 + "/" + m_entityKey   
			 + "/"; 
		} 
	
	public boolean equals( Object other )
		{
		return other instanceof TCclmLiteralsPK && toString().equals(other.toString());
		}
	public int hashCode()
		{
		return toString().hashCode();
		}
	
	}
