/*
 * Maps a row of t_ccumUserRole linking a user id to a role id; that pair is the composite key
 * described by TCcumUserRolePK. With no non-key columns, no setter here bumps the change counter,
 * so trackIndex stays at 0.
 */
package org.daltenia.ccapporbaseapps.data;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import org.daltenia.ccappor.rt.interfaces.ICloneable;
import org.daltenia.ccappor.rt.interfaces.ITrackable;
import org.daltenia.ccappor.rt.interfaces.IUniqueKeyProvider;

@Entity
@Table(name="t_ccumUserRole")
@IdClass(TCcumUserRolePK.class)
public class TCcumUserRole 
	implements Cloneable, ICloneable<TCcumUserRole>,ITrackable,IUniqueKeyProvider,Serializable
	{
	public static final String PROP_ID = "id";
	public static final String PROP_ROLEID = "roleId";

	private transient int m_ccapporTrackIndex = 0;

	private String m_id;
	private String m_roleId;
	private String m_uniqueKey;

	@Id
	@Column(length=30)
	public String getId()
		{
		return m_id;
		}
	public void setId( String value )
		{
		m_id = value;
		}
	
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
	public String getUniqueKey()
		{
		// Without a stored key the result is built from id and roleId at call time.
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
	
	public TCcumUserRole createClone() 
		{
		try
			{
			// Object.clone copies both ids, the stored key and the counter into a new instance.
			return (TCcumUserRole)super.clone();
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
		// Example: id "u1" and roleId "editor" give "ccumUserRole:u1/editor".
		return new StringBuilder("ccumUserRole:")
				.append(m_id)
				.append("/")
				.append(m_roleId)
				.toString();
		}
	
	}
