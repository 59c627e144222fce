/*
 * Maps a row of t_cclmLiterals, holding a text and description per language and entity key, for a
 * JPA provider that accesses it through the annotated getters. Setters of the two non-key values
 * bump a change counter, and a string key is derived from the id parts when none is stored.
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
@Table(name="t_cclmLiterals")
@IdClass(TCclmLiteralsPK.class)
public class TCclmLiterals 
	implements Cloneable, ICloneable<TCclmLiterals>,ITrackable,IUniqueKeyProvider,Serializable
	{
	public static final String PROP_LANGUAGE = "language";
	public static final String PROP_ENTITYKEY = "entityKey";
	public static final String PROP_TEXT = "text";
	public static final String PROP_DESCRIPTION = "description";

	/**
	 * Raised only by setText and setDescription; transient, so a deserialized copy restarts at 0.
	 */
	private transient int m_ccapporTrackIndex = 0;

	private String m_language;
	private String m_entityKey;
	private String m_text;
	private String m_description;
	private String m_uniqueKey;

	@Id
	@Column(length=10)
	public String getLanguage()
		{
		return m_language;
		}
	public void setLanguage( String value )
		{
		m_language = value;
		}
	
	@Id
	@Column(length=100)
	public String getEntityKey()
		{
		return m_entityKey;
		}
	public void setEntityKey( String value )
		{
		m_entityKey = value;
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
	
	@Column(length=1000)
	public String getDescription()
		{
		return m_description;
		}
	public void setDescription( String value )
		{
		m_description = value;
		m_ccapporTrackIndex++;
		}
	
	@Column(length=100)
	public String getUniqueKey()
		{
		// Without a stored key the value is rebuilt on every call from the current id fields.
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
	
	public TCclmLiterals createClone() 
		{
		try
			{
			return (TCclmLiterals)super.clone();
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
		// Example: language "de" and entityKey "menu.save" give "cclmLiterals:de/menu.save"; a
		// null part is appended as "null".
		return new StringBuilder("cclmLiterals:")
				.append(m_language)
				.append("/")
				.append(m_entityKey)
				.toString();
		}
	
	}
