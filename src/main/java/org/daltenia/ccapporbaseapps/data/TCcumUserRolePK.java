/*
 * Composite key for TCcumUserRole, matching its id and roleId properties by name, with equals and
 * hashCode both based on toString.
 */
package org.daltenia.ccapporbaseapps.data;

import java.io.Serializable;

public class TCcumUserRolePK
	 implements Serializable 
	{
	private String m_id;
	private String m_roleId;
	
	public TCcumUserRolePK()
		{
		}
	public TCcumUserRolePK( String id, String roleId )
		{
		m_id = id;
		m_roleId = roleId;
		}	
	
	public String getId()
		{
		return m_id;
		}
	public void setId( String value )
		{
		m_id = value;
		}

	
	
	public String getRoleId()
		{
		return m_roleId;
		}
	public void setRoleId( String value )
		{
		m_roleId = value;
		}

	
	public String toString() 
		{ 
		// Example: ("u1", "editor") gives "u1/editor/".
		return m_id   
			 + "/" + m_roleId   
			 + "/"; 
		} 
	
	public boolean equals( Object other )
		{
		// Any other type, and null, gives false through the instanceof test.
		return other instanceof TCcumUserRolePK && toString().equals(other.toString());
		}
	public int hashCode()
		{
		return toString().hashCode();
		}
	
	}
