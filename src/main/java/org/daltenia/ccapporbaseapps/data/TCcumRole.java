/*
 * Maps a row of t_ccumRole, a role id with a display text, accessed by a JPA provider through the
 * annotated getters. Only setText bumps the change counter, and the id alone forms the derived
 * unique key.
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
@Table(name="t_ccumRole")
public class TCcumRole 
	implements Cloneable, ICloneable<TCcumRole>,ITrackable,IUniqueKeyProvider,Serializable
	{
	public static final String PROP_ID = "id";
	public static final String PROP_TEXT = "text";

	private transient int m_ccapporTrackIndex = 0;

	private String m_id;
	private String m_text;
	private String m_uniqueKey;

	@Id
	@Column(length=30)
	public String getId()
		{
		return m_id;
		}
	/**
	 * Changing the id leaves the change counter unchanged and, if no key is stored, also changes
	 * what getUniqueKey returns.
	 */
	public void setId( String value )
		{
		m_id = value;
		}
	
	@Column(length=100)
	public String getText()
		{
		return m_text;
		}
	public void setText( String value )
		{
		m_text = value;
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
	public void setUniqueKey( String value )
		{
		m_uniqueKey = value;
		}
	
	@Override
	public Object clone() throws CloneNotSupportedException
		{
		return super.clone();
		}
	
	public TCcumRole createClone() 
		{
		try
			{
			// Shallow copy: the clone starts with the original's change count rather than 0.
			return (TCcumRole)super.clone();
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
		// Example: id "editor" gives "ccumRole:editor".
		return new StringBuilder("ccumRole:")
				.append(m_id)
				.toString();
		}
	
	}
