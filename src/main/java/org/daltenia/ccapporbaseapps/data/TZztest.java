/*
 * Maps a row of t_zztest keyed by an id of up to 10 characters, with a comment and a status value.
 * setComment and setStatus bump the change counter, and the id alone forms the derived unique key.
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
@Table(name="t_zztest")
public class TZztest 
	implements Cloneable, ICloneable<TZztest>,ITrackable,IUniqueKeyProvider,Serializable
	{
	public static final String PROP_ID = "id";
	public static final String PROP_COMMENT = "comment";
	public static final String PROP_STATUS = "status";

	/**
	 * Starts at 0 for each new instance, while a clone keeps the original's count.
	 */
	private transient int m_ccapporTrackIndex = 0;

	private String m_id;
	private String m_comment;
	private String m_status;
	private String m_uniqueKey;

	@Id
	@Column(length=10)
	public String getId()
		{
		return m_id;
		}
	public void setId( String value )
		{
		m_id = value;
		}
	
	@Column(length=100)
	public String getComment()
		{
		return m_comment;
		}
	public void setComment( String value )
		{
		m_comment = value;
		m_ccapporTrackIndex++;
		}
	
	@Column(length=50)
	public String getStatus()
		{
		return m_status;
		}
	/**
	 * Plain text up to 50 characters; no link to TCcsmStatus is declared here.
	 */
	public void setStatus( String value )
		{
		m_status = value;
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
	
	public TZztest createClone() 
		{
		try
			{
			return (TZztest)super.clone();
			}
		catch( CloneNotSupportedException exc )
			{
			// Not expected to run, as the class implements Cloneable; any failure is rethrown as
			// an Error rather than a checked exception.
			throw new Error(exc);
			}
		}
	public int trackIndex()
		{
		return m_ccapporTrackIndex;
		}
	public String buildUniqueKey()
		{
		// Example: id "7" gives "zztest:7".
		return new StringBuilder("zztest:")
				.append(m_id)
				.toString();
		}
	
	}
