/*
 * Bean for one extension aspect of an entity, holding an id, an entity string, a text, a unique
 * key property and a hide flag. MDEntity keeps these in its extensionAspects list.
 */
package org.daltenia.ccappor.metadata;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

import org.daltenia.util.valuemgmt.BeanWithParent;

/**
 * These are the fields of MDSubAspect without indexProperty and sbvisibleAmount, and propOrder
 * lists them in the same relative order.
 */
@XmlType(propOrder={"id", "entity", "text", "uniqueKeyProperty", "hide"})
public class MDExtensionAspect  extends BeanWithParent implements Serializable, Cloneable {

    //============================================================================
    // clone
    //============================================================================
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
    
    String m_id;
    
    String m_entity;
    
    String m_text;
  
    String m_uniqueKeyProperty;
    
    // Stays false unless the XML or a setter sets it.
    boolean m_hide;
    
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
