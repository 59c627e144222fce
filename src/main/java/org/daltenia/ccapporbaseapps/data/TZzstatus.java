/*
 * Hibernate entity for one status row. It maps its columns through the annotated getters, derives
 * its unique key from the status unless one is stored, and supports shallow cloning.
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

/**
 * JPA entity for table t_zzstatus keyed by status (up to 50 characters).
 */
@Entity
@Table(name="t_zzstatus")
public class TZzstatus 
	implements Cloneable, ICloneable<TZzstatus>,ITrackable,IUniqueKeyProvider,Serializable
	{
	public static final String PROP_STATUS = "status";

	/**
	 * Transient and never changed in this class, so trackIndex always returns 0.
	 */
	private transient int m_ccapporTrackIndex = 0;

	private String m_status;
	private String m_uniqueKey;

	@Id
	@Column(length=50)
	public String getStatus()
		{
		return m_status;
		}
	public void setStatus( String value )
		{
		m_status = value;
		}
	
	@Column(length=100)
	public String getUniqueKey()
		{
		// A stored key takes precedence; otherwise it is derived from status on every call.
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
	
	public TZzstatus createClone() 
		{
		try
			{
			// Cannot fail since the class implements Cloneable; the Error only satisfies the
			// checked exception.
			return (TZzstatus)super.clone();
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
	/**
	 * Example: status "open" gives "zzstatus:open".
	 */
	public String buildUniqueKey()
		{
		// A null status appends the text "null", giving "zzstatus:null".
		return new StringBuilder("zzstatus:")
				.append(m_status)
				.toString();
		}
	
	}
