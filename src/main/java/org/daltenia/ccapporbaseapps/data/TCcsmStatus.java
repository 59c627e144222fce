/*
 * Maps a row of t_ccsmStatus keyed by a status name, with a start-status flag and X and Y display
 * values. The wrapper types let each of those three columns hold null, and each of their setters
 * bumps the change counter; the status name alone forms the derived unique key.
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
@Table(name="t_ccsmStatus")
public class TCcsmStatus 
	implements Cloneable, ICloneable<TCcsmStatus>,ITrackable,IUniqueKeyProvider,Serializable
	{
	public static final String PROP_STATUS = "status";
	public static final String PROP_ISSTARTSTATUS = "isStartStatus";
	public static final String PROP_DISPLAYX = "displayX";
	public static final String PROP_DISPLAYY = "displayY";

	/**
	 * Transient, so Java serialization drops it and a deserialized copy reads 0.
	 */
	private transient int m_ccapporTrackIndex = 0;

	private String m_status;
	/**
	 * Boolean rather than boolean, so getIsStartStatus may return null, and unboxing that null
	 * throws NullPointerException.
	 */
	private Boolean m_isStartStatus;
	private Integer m_displayX;
	private Integer m_displayY;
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
	
	@Column
	public Boolean getIsStartStatus()
		{
		return m_isStartStatus;
		}
	public void setIsStartStatus( Boolean value )
		{
		m_isStartStatus = value;
		m_ccapporTrackIndex++;
		}
	
	@Column
	public Integer getDisplayX()
		{
		return m_displayX;
		}
	public void setDisplayX( Integer value )
		{
		m_displayX = value;
		m_ccapporTrackIndex++;
		}
	
	@Column
	public Integer getDisplayY()
		{
		return m_displayY;
		}
	public void setDisplayY( Integer value )
		{
		m_displayY = value;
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
	
	public TCcsmStatus createClone() 
		{
		try
			{
			// A shallow field copy; the String, Integer and Boolean values are immutable, so the
			// copy and original cannot affect each other through them.
			return (TCcsmStatus)super.clone();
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
		// Example: status "open" gives "ccsmStatus:open".
		return new StringBuilder("ccsmStatus:")
				.append(m_status)
				.toString();
		}
	
	}
