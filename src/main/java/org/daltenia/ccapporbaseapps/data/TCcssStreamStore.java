/*
 * Maps a row of t_ccssStreamStore that stores a byte stream under a directory path and file name,
 * which together form the composite key. The stream is a @Lob column; setStream bumps the change
 * counter, while the path setters do not.
 */
package org.daltenia.ccapporbaseapps.data;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.daltenia.ccappor.rt.interfaces.ICloneable;
import org.daltenia.ccappor.rt.interfaces.ITrackable;
import org.daltenia.ccappor.rt.interfaces.IUniqueKeyProvider;

@Entity
@Table(name="t_ccssStreamStore")
@IdClass(TCcssStreamStorePK.class)
public class TCcssStreamStore 
	implements Cloneable, ICloneable<TCcssStreamStore>,ITrackable,IUniqueKeyProvider,Serializable
	{
	public static final String PROP_PATHDIRECTORY = "pathDirectory";
	public static final String PROP_PATHFILE = "pathFile";
	public static final String PROP_STREAM = "stream";

	private transient int m_ccapporTrackIndex = 0;

	private String m_pathDirectory;
	private String m_pathFile;
	/**
	 * Held by reference: setStream, getStream and createClone all pass the same array, so a change
	 * made through any holder is seen by all.
	 */
	private byte[] m_stream;
	private String m_uniqueKey;

	@Id
	@Column(length=255)
	public String getPathDirectory()
		{
		return m_pathDirectory;
		}
	public void setPathDirectory( String value )
		{
		m_pathDirectory = value;
		}
	
	@Id
	@Column(length=255)
	public String getPathFile()
		{
		return m_pathFile;
		}
	public void setPathFile( String value )
		{
		m_pathFile = value;
		}
	
	@Lob
	@Column
	public byte[] getStream()
		{
		return m_stream;
		}
	public void setStream( byte[] value )
		{
		m_stream = value;
		m_ccapporTrackIndex++;
		}
	
	@Column(length=100)
	public String getUniqueKey()
		{
		if ( m_uniqueKey != null )
			{
			return m_uniqueKey;
			}
		// Built fresh from the two paths on each call while no key is stored.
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
	
	public TCcssStreamStore createClone() 
		{
		try
			{
			return (TCcssStreamStore)super.clone();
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
		// Example: directory "reports" and file "a.pdf" give "ccssStreamStore:reports/a.pdf".
		return new StringBuilder("ccssStreamStore:")
				.append(m_pathDirectory)
				.append("/")
				.append(m_pathFile)
				.toString();
		}
	
	}
