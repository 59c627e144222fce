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
 * Entity for table t_cclmLanguage, keyed by a language value of at most 10 characters.
 */
@Entity
@Table(name = "t_cclmLanguage")
public class TCclmLanguage
  implements Cloneable, ICloneable<TCclmLanguage>, ITrackable, IUniqueKeyProvider, Serializable
{
    /**
     * Name of property language. 
     */
    public static final String PROP_LANGUAGE = "language";
    
    /**
     * Name of property text. 
     */
    public static final String PROP_TEXT = "text";
    
    /**
     * Name of property mandatory. 
     */
    public static final String PROP_MANDATORY = "mandatory";
    
  
    /** 
     * Transient property to store the number of property changes.
     */
    transient private int m_ccapporTrackIndex = 0;
  
    /** 
     * Property language.
     */
    private String m_language;
    
  
    /** 
     * Property text.
     */
    private String m_text;
    
  
    /** 
     * Property mandatory.
     */
    private Boolean m_mandatory;
    
  
    /** 
     * Property uniqueKey.
     */
    private String m_uniqueKey;
    
  
    /**
     * Getter for property language.<br/>
     * @see #m_language
     */
    @Id
    @Column(length=10)
    public String getLanguage()
    {
        return m_language;
    }
    
  
    /**
     * Setter for property language.<br/>
     * @param value New value of property language.
     * @see #m_language
     */
    public void setLanguage(String value)
    {
        // Setting the key does not raise the change counter and leaves any stored unique key
        // unchanged.
        m_language = value;
    }
    
  
    /**
     * Getter for property text.<br/>
     * @see #m_text
     */
    @Column(length=100)
    public String getText()
    {
        return m_text;
    }
    
  
    /**
     * Setter for property text.<br/>
     * @param value New value of property text.
     * @see #m_text
     */
    public void setText(String value)
    {
        m_text = value;
        m_ccapporTrackIndex++; 
    }
    
  
    /**
     * Getter for property mandatory.<br/>
     * @see #m_mandatory
     */
    @Column
    public Boolean getMandatory()
    {
        // Because this is a wrapper type, null is distinct from false, and unboxing a null value
        // into a boolean throws NullPointerException.
        return m_mandatory;
    }
    
  
    /**
     * Setter for property mandatory.<br/>
     * @param value New value of property mandatory.
     * @see #m_mandatory
     */
    public void setMandatory(Boolean value)
    {
        m_mandatory = value;
        // The counter rises on every call, even if the value is the same.
        m_ccapporTrackIndex++; 
    }
    
  
    /**
     * Getter for property uniqueKey; builds the key if none is set.<br/>
     * @see #m_uniqueKey
     */
    @Column(length=100)
    public String getUniqueKey()
    {
        // A stored key wins, so after setLanguage the old key is returned until save rebuilds it.
        if (m_uniqueKey != null)
        {
            return m_uniqueKey;
        }
        return buildUniqueKey();
    }
    
    
     /**
     * Setter for property uniqueKey.<br/>
     * @param value New value of property uniqueKey.
     * @see #m_uniqueKey
     */
    public void setUniqueKey(String value)
    {
        m_uniqueKey = value;
    }
    
  
    /**
     * Creates a shallow copy of this object.<br/>
     * @return Copy of this object.
     */
    @Override
    public Object clone() throws java.lang.CloneNotSupportedException
    {
        return super.clone();
    }
    
    /**
     * Clone method with handling of exception and cast result.
     */
    @SuppressWarnings("unchecked")
    public TCclmLanguage createClone()
    {
        try
        {
            // This is a shallow copy that also carries over the change count and stored unique
            // key.
            return (TCclmLanguage) super.clone();
        }
        catch (java.lang.CloneNotSupportedException exc)
        {
            // This cannot happen while the class implements Cloneable.
            throw new java.lang.Error(exc);
        }
    }
    
  
    @Override
    public int trackIndex()
    {
        // The field is transient, so a deserialized instance starts at zero.
        return m_ccapporTrackIndex;
    }
    @Override
    public String buildUniqueKey()
    {
        // Example: language "de" gives "cclmLanguage:de". A 13-character prefix plus at most 10
        // characters is 23, well within the 100-character column.
        return "cclmLanguage:"+m_language;
    }
}
