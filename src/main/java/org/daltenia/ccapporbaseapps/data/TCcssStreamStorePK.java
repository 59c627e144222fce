/*
 * Composite key for TCcssStreamStore, matching its pathDirectory and pathFile id properties by
 * name, with equality and hash taken from the joined text.
 */
package org.daltenia.ccapporbaseapps.data;

import java.io.Serializable;

public class TCcssStreamStorePK
	 implements Serializable 
	{
	private String m_pathDirectory;
	private String m_pathFile;
	
	public TCcssStreamStorePK()
		{
		}
	public TCcssStreamStorePK( String pathDirectory, String pathFile )
		{
		m_pathDirectory = pathDirectory;
		m_pathFile = pathFile;
		}	
	
	public String getPathDirectory()
		{
		return m_pathDirectory;
		}
	public void setPathDirectory( String value )
		{
		m_pathDirectory = value;
		}

	
	
	public String getPathFile()
		{
		return m_pathFile;
		}
	public void setPathFile( String value )
		{
		m_pathFile = value;
		}

	
	public String toString() 
		{ 
		// Example: ("reports", "a.pdf") gives "reports/a.pdf/" with a trailing slash; equal
		// strings mean equal keys and equal hash codes.
		return m_pathDirectory   
			 + "/" + m_pathFile   
			 + "/"; 
		} 
	
	public boolean equals( Object other )
		{
		return other instanceof TCcssStreamStorePK && toString().equals(other.toString());
		}
	public int hashCode()
		{
		return toString().hashCode();
		}
	
	}
