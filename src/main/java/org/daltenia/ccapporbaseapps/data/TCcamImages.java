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
 * Entity for table t_ccamImages, keyed by entityKey, holding image and three length-limited string
 * variants.
 */
@Entity
@Table(name = "t_ccamImages")
public class TCcamImages
  implements Cloneable, ICloneable<TCcamImages>, ITrackable, IUniqueKeyProvider, Serializable
{
    /**
     * Name of property entityKey. 
     */
    public static final String PROP_ENTITYKEY = "entityKey";
    
    /**
     * Name of property image. 
     */
    public static final String PROP_IMAGE = "image";
    
    /**
     * Name of property image16. 
     */
    public static final String PROP_IMAGE16 = "image16";
    
    /**
     * Name of property image32. 
     */
    public static final String PROP_IMAGE32 = "image32";
    
    /**
     * Name of property image100. 
     */
    public static final String PROP_IMAGE100 = "image100";
    
  
    /** 
     * Transient property to store the number of property changes.
     */
    transient private int m_ccapporTrackIndex = 0;
  
    /** 
     * Property entityKey.
     */
    private String m_entityKey;
    
  
    /** 
     * Property image.
     */
    private String m_image;
    
  
    /** 
     * Property image16.
     */
    private String m_image16;
    
  
    /** 
     * Property image32.
     */
    private String m_image32;
    
  
    /** 
     * Property image100.
     */
    private String m_image100;
    
  
    /** 
     * Property uniqueKey.
     */
    private String m_uniqueKey;
    
  
    /**
     * Getter for property entityKey.<br/>
     * @see #m_entityKey
     */
    @Id
    @Column(length=100)
    public String getEntityKey()
    {
        return m_entityKey;
    }
    
  
    /**
     * Setter for property entityKey.<br/>
     * @param value New value of property entityKey.
     * @see #m_entityKey
     */
    public void setEntityKey(String value)
    {
        // Changing the key does not raise the change counter and does not update the stored unique
        // key.
        m_entityKey = value;
    }
    
  
    /**
     * Getter for property image.<br/>
     * @see #m_image
     */
    @Column
    public String getImage()
    {
        // No length is given, so the provider's default column length applies to image.
        return m_image;
    }
    
  
    /**
     * Setter for property image.<br/>
     * @param value New value of property image.
     * @see #m_image
     */
    public void setImage(String value)
    {
        m_image = value;
        // The counter rises on every call, even when the value is unchanged.
        m_ccapporTrackIndex++; 
    }
    
  
    /**
     * Getter for property image16.<br/>
     * @see #m_image16
     */
    @Column(length=16)
    public String getImage16()
    {
        // The column holds at most 16 characters. image32 and image100 follow the same rule with
        // 32 and 100.
        return m_image16;
    }
    
  
    /**
     * Setter for property image16.<br/>
     * @param value New value of property image16.
     * @see #m_image16
     */
    public void setImage16(String value)
    {
        m_image16 = value;
        m_ccapporTrackIndex++; 
    }
    
  
    /**
     * Getter for property image32.<br/>
     * @see #m_image32
     */
    @Column(length=32)
    public String getImage32()
    {
        return m_image32;
    }
    
  
    /**
     * Setter for property image32.<br/>
     * @param value New value of property image32.
     * @see #m_image32
     */
    public void setImage32(String value)
    {
        m_image32 = value;
        m_ccapporTrackIndex++; 
    }
    
  
    /**
     * Getter for property image100.<br/>
     * @see #m_image100
     */
    @Column(length=100)
    public String getImage100()
    {
        return m_image100;
    }
    
  
    /**
     * Setter for property image100.<br/>
     * @param value New value of property image100.
     * @see #m_image100
     */
    public void setImage100(String value)
    {
        m_image100 = value;
        m_ccapporTrackIndex++; 
    }
    
  
    /**
     * Getter for property uniqueKey; builds the key if none is set.<br/>
     * @see #m_uniqueKey
     */
    @Column(length=100)
    public String getUniqueKey()
    {
        // A stored key wins over a built one, so after setEntityKey the old key stays until save
        // rebuilds it.
        if (m_uniqueKey != null)
        {
            return m_uniqueKey;
        }
        // With a null entityKey this gives "ccamImages:null".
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
    public TCcamImages createClone()
    {
        try
        {
            // This is a shallow copy. The strings are shared, but the change count and stored
            // unique key are carried over as well.
            return (TCcamImages) super.clone();
        }
        catch (java.lang.CloneNotSupportedException exc)
        {
            // This cannot happen while the class implements Cloneable. Error avoids a checked
            // exception in the signature.
            throw new java.lang.Error(exc);
        }
    }
    
  
    @Override
    public int trackIndex()
    {
        // The field is transient, so it resets to zero when an instance is deserialized.
        return m_ccapporTrackIndex;
    }
    @Override
    public String buildUniqueKey()
    {
        // Example: entityKey "E7" gives "ccamImages:E7". The prefix is 11 characters, so keys fit
        // the 100-character column only for entityKeys of up to 89 characters.
        return "ccamImages:"+m_entityKey;
    }
}
