/*
 * Maps a row of t_ccsmStatusTransition, one row per pair of a status and a target status, with a
 * page variant as its only non-key value. The pair of status names is the composite key described
 * by TCcsmStatusTransitionPK, and it also forms the derived unique key.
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
@Table(name="t_ccsmStatusTransition")
@IdClass(TCcsmStatusTransitionPK.class)
public class TCcsmStatusTransition 
	implements Cloneable, ICloneable<TCcsmStatusTransition>,ITrackable,IUniqueKeyProvider,Serializable
	{
	public static final String PROP_STATUS = "status";
	public static final String PROP_STATUSTO = "statusTo";
	public static final String PROP_PAGEVARIANT = "pageVariant";

	private transient int m_ccapporTrackIndex = 0;

	private String m_status;
	private String m_statusTo;
	private String m_pageVariant;
	private String m_uniqueKey;

	/**
	 * status and statusTo are the id properties; changing them does not touch the change counter,
	 * only setPageVariant does.
	 */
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
	
	@Id
	@Column(length=50)
	public String getStatusTo()
		{
		return m_statusTo;
		}
	public void setStatusTo( String value )
		{
		m_statusTo = value;
		}
	
	@Column(length=100)
	public String getPageVariant()
		{
		return m_pageVariant;
		}
	public void setPageVariant( String value )
		{
		m_pageVariant = value;
		m_ccapporTrackIndex++;
		}
	
	@Column(length=100)
	public String getUniqueKey()
		{
		// A stored key is returned as is, even if status or statusTo changed after it was set.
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
	
	public TCcsmStatusTransition createClone() 
		{
		try
			{
			// Shallow copy that also carries over the change counter and the stored unique key.
			return (TCcsmStatusTransition)super.clone();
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
		// Example: "open" to "closed" gives "ccsmStatusTransition:open/closed".
		return new StringBuilder("ccsmStatusTransition:")
				.append(m_status)
				.append("/")
				.append(m_statusTo)
				.toString();
		}
	
	}
