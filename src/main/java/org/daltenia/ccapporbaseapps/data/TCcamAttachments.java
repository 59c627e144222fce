package org.daltenia.ccapporbaseapps.data;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.daltenia.ccappor.rt.interfaces.ICloneable;
import org.daltenia.ccappor.rt.interfaces.ITrackable;
import org.daltenia.ccappor.rt.interfaces.IUniqueKeyProvider;

/**
 * Entity for table t_ccamAttachments, keyed by id. Edits are counted in a transient counter, and a
 * unique key is derived from the id.
 */
@Entity
@Table(name = "t_ccamAttachments")
public class TCcamAttachments
  implements Cloneable, ICloneable<TCcamAttachments>, ITrackable, IUniqueKeyProvider, Serializable
{
    /**
     * Name of property id. 
     */
    public static final String PROP_ID = "id";
    
    /**
     * Name of property type. 
     */
    public static final String PROP_TYPE = "type";
    
    /**
     * Name of property data. 
     */
    public static final String PROP_DATA = "data";
    
    /**
     * Name of property name. 
     */
    public static final String PROP_NAME = "name";
    
  
    /** 
     * Transient property to store the number of property changes.
     */
    transient private int m_ccapporTrackIndex = 0;
  
    /** 
     * Property id.
     */
    private String m_id;
    
  
    /** 
     * Property type.
     */
    private String m_type;
    
  
    /** 
     * Property data.
     */
    private byte[] m_data;
    
  
    /** 
     * Property name.
     */
    private String m_name;
    
  
    /** 
     * Property uniqueKey.
     */
    private String m_uniqueKey;
    
  
    /**
     * Getter for property id.<br/>
     * @see #m_id
     */
    @Id
    @Column(length=100)
    public String getId()
    {
        return m_id;
    }
    
  
    /**
     * Setter for property id.<br/>
     * @param value New value of property id.
     * @see #m_id
     */
    public void setId(String value)
    {
        // This setter does not raise the change counter, and the stored unique key keeps its old
        // value until it is rebuilt.
        m_id = value;
    }
    
  
    /**
     * Getter for property type.<br/>
     * @see #m_type
     */
    @Column(length=20)
    public String getType()
    {
        return m_type;
    }
    
  
    /**
     * Setter for property type.<br/>
     * @param value New value of property type.
     * @see #m_type
     */
    public void setType(String value)
    {
        m_type = value;
        // The counter rises on every call, even when the new value equals the old one.
        m_ccapporTrackIndex++; 
    }
    
  
    /**
     * Getter for property data.<br/>
     * @see #m_data
     */
    @Lob
    @Column
    public byte[] getData()
    {
        return m_data;
    }
    
  
    /**
     * Setter for property data.<br/>
     * @param value New value of property data.
     * @see #m_data
     */
    public void setData(byte[] value)
    {
        // The array is kept as passed, so later changes to its contents by the caller also change
        // this object.
        m_data = value;
        m_ccapporTrackIndex++; 
    }
    
  
    /**
     * Getter for property name.<br/>
     * @see #m_name
     */
    @Column(length=250)
    public String getName()
    {
        return m_name;
    }
    
  
    /**
     * Setter for property name.<br/>
     * @param value New value of property name.
     * @see #m_name
     */
    public void setName(String value)
    {
        m_name = value;
        m_ccapporTrackIndex++; 
    }
    
  
    /**
     * Getter for property uniqueKey; builds the key if none is set.<br/>
     * @see #m_uniqueKey
     */
    @Column(length=100)
    public String getUniqueKey()
    {
        // A stored key wins over a built one, so after setId the old key is returned until save
        // rebuilds it.
        if (m_uniqueKey != null)
        {
            return m_uniqueKey;
        }
        // With a null id this gives "ccamAttachments:null".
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
    public TCcamAttachments createClone()
    {
        try
        {
            // This is a shallow copy. The clone shares the data array and carries over the same
            // change count and stored unique key.
            return (TCcamAttachments) super.clone();
        }
        catch (java.lang.CloneNotSupportedException exc)
        {
            // This cannot happen while the class implements Cloneable. Wrapping the exception in
            // Error keeps the method free of a checked exception.
            throw new java.lang.Error(exc);
        }
    }
    
  
    @Override
    public int trackIndex()
    {
        // The field is transient, so a deserialized copy starts again at zero. Compare values
        // taken before and after an edit.
        return m_ccapporTrackIndex;
    }
    @Override
    public String buildUniqueKey()
    {
        // Example: id "A1" gives "ccamAttachments:A1". The prefix is 16 characters, so the key
        // fits the 100-character column only for ids of up to 84 characters.
        return "ccamAttachments:"+m_id;
    }
}
