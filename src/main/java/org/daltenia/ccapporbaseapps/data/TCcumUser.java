/*
 * Maps a row of t_ccumUser, a user id with a password value, accessed by a JPA provider through
 * the annotated getters. Only setPassword bumps the change counter, and the id alone forms the
 * derived unique key.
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
@Table(name="t_ccumUser")
public class TCcumUser 
	implements Cloneable, ICloneable<TCcumUser>,ITrackable,IUniqueKeyProvider,Serializable
	{
	public static final String PROP_ID = "id";
	public static final String PROP_PASSWORD = "password";

	private transient int m_ccapporTrackIndex = 0;

	private String m_id;
	private String m_password;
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
	
	/**
	 * No length is given, so the provider's default column length applies, 255 by the JPA default.
	 */
	@Column
	public String getPassword()
		{
		return m_password;
		}
	public void setPassword( String value )
		{
		m_password = value;
		m_ccapporTrackIndex++;
		}
	
	@Column(length=100)
	public String getUniqueKey()
		{
		if ( m_uniqueKey != null )
			{
			return m_uniqueKey;
			}
		return buildUniqueKey();
		}
	/**
	 * Storing a key here fixes what getUniqueKey returns, regardless of later id changes.
	 */
	public void setUniqueKey( String value )
		{
		m_uniqueKey = value;
		}
	
	@Override
	public Object clone() throws CloneNotSupportedException
		{
		return super.clone();
		}
	
	public TCcumUser createClone() 
		{
		try
			{
			return (TCcumUser)super.clone();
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
		// Example: id "u1" gives "ccumUser:u1".
		return new StringBuilder("ccumUser:")
				.append(m_id)
				.toString();
		}
	
	}
