/*
 * Bean for one sub aspect of an entity, holding an id, an entity string, a text, index and unique
 * key property names, a hide flag and sbvisibleAmount. MDEntity keeps these in its subAspects
 * list, and JAXB writes the fields in propOrder sequence.
 */
package org.daltenia.ccappor.metadata;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

import org.daltenia.util.valuemgmt.BeanWithParent;

/**
 * sbvisibleAmount is spelled here as JAXB derives it from getSbvisibleAmount/setSbvisibleAmount,
 * so renaming those accessors means changing this list.
 */
@XmlType(propOrder={"id", "entity", "text", "indexProperty", "uniqueKeyProperty", "hide", "sbvisibleAmount"})
public class MDSubAspect  extends BeanWithParent implements Serializable, Cloneable {

    //============================================================================
    // clone
    //============================================================================
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
    
    String m_id;
    
    String m_entity;
    
    String m_text;
    
    String m_indexProperty;
    
    String m_uniqueKeyProperty;
    
    boolean m_hide;
    
    // Starts at 7, so a sub aspect read from XML without this element keeps 7. The setter takes
    // any int, including zero or negative values, with no check.
    int m_sbvisibleAmount = 7;
    
    public int getSbvisibleAmount() {
        return m_sbvisibleAmount;
    }

    public void setSbvisibleAmount(int sbvisibleAmount) {
        m_sbvisibleAmount = sbvisibleAmount;
    }

    public String getEntity() {
        return m_entity;
    }

    public void setEntity(String entity) {
        m_entity = entity;
    }

    public String getId() {
        return m_id;
    }

    public void setId(String id) {
        m_id = id;
    }

    public String getText() {
        return m_text;
    }

    public void setText(String text) {
        m_text = text;
    }

    public String getIndexProperty() {
        return m_indexProperty;
    }

    public void setIndexProperty(String indexProperty) {
        m_indexProperty = indexProperty;
    }

    public String getUniqueKeyProperty() {
        return m_uniqueKeyProperty;
    }

    public void setUniqueKeyProperty(String uniqueKeyProperty) {
        m_uniqueKeyProperty = uniqueKeyProperty;
    }

    public boolean getHide() {
        return m_hide;
    }

    public void setHide(boolean hide) {
        m_hide = hide;
    }

}
