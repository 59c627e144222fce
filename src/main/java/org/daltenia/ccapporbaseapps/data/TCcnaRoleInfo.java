/*
 * Maps a row of t_ccnaRoleInfo keyed by a single role id, carrying a page name and a workplace
 * read and written through the annotated getters. Only the setters of those two values bump the
 * change counter, and the role id alone forms the derived unique key.
 */
package org.daltenia.ccapporbaseapps.data;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.daltenia.ccappor.rt.interfaces.ICloneable;
import org.daltenia.ccappor.rt.interfaces.ITrackable;
import org.daltenia.ccappor.rt.interfaces.IUniqueKeyProvider;

@Entity
@Table(name="t_ccnaRoleInfo")
public class TCcnaRoleInfo 
	implements Cloneable, ICloneable<TCcnaRoleInfo>,ITrackable,IUniqueKeyProvider,Serializable
	{
	public static final String PROP_ROLEID = "roleId";
	public static final String PROP_PAGEAFTERLOGON = "pageAfterLogon";
	public static final String PROP_WORKPLACE = "workplace";

	/**
	 * Counts non-key setter calls; nothing here resets it, and setting the same value again still
	 * counts.
	 */
	private transient int m_ccapporTrackIndex = 0;

	private String m_roleId;
	private String m_pageAfterLogon;
	private String m_workplace;
	private String m_uniqueKey;

	@Id
	@Column(length=30)
	public String getRoleId()
		{
		return m_roleId;
		}
	public void setRoleId( String value )
		{
		m_roleId = value;
		}
	
	@Column(length=100)
	public String getPageAfterLogon()
		{
		return m_pageAfterLogon;
		}
	public void setPageAfterLogon( String value )
		{
		m_pageAfterLogon = value;
		m_ccapporTrackIndex++;
		}
	
	@Column(length=30)
	public String getWorkplace()
		{
		return m_workplace;
		}
	public void setWorkplace( String value )
		{
		m_workplace = value;
		m_ccapporTrackIndex++;
		}
	
	@Column(length=100)
	public String getUniqueKey()
		{
		// With property access the provider reads this getter, so a row saved without a stored key
		// gets the built one in its column.
		if ( m_uniqueKey != null )
			{
			return m_uniqueKey;
			}
		return buildUniqueKey();
		}
	public void setUniqueKey( String value )
		{
		m_uniqueKey = value;
		}
	
	@Override
	public Object clone() throws CloneNotSupportedException
		{
		return super.clone();
		}
	
	public TCcnaRoleInfo createClone() 
		{
		try
			{
			return (TCcnaRoleInfo)super.clone();
			}
		catch( CloneNotSupportedException exc )
			{
			throw new Error(exc);
			}
		}
	public int trackIndex()
		{
		return m_ccapporTrackIndex;
		}
	public String buildUniqueKey()
		{
		// Example: role id "admin" gives "ccnaRoleInfo:admin".
		return new StringBuilder("ccnaRoleInfo:")
				.append(m_roleId)
				.toString();
		}
	
	}
