/*
 * Metadata bean for one function of an entity: an id, display text, type, icon name and hide flag,
 * which JAXB writes in the order given by propOrder and which can be cloned and serialized.
 */
package org.daltenia.ccappor.metadata;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

import org.daltenia.util.valuemgmt.BeanWithParent;

/**
 * A function of an entity. The type is one of IMDConstants.FT_*; a null icon name means the
 * default icon.
 */
@XmlType(propOrder={"id", "text", "type", "iconName", "hide"})
public class MDFunction  extends BeanWithParent implements Serializable, Cloneable {

    //============================================================================
    // clone
    //============================================================================
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow field-by-field copy; it cannot throw here because the class
        // implements Cloneable.
        return super.clone();
    }
    
    String m_id;
    
    String m_text;
    
    String m_type;
    
    String m_iconName;
    
    boolean m_hide;
    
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

    public String getType() {
        return m_type;
    }

    public void setType(String type) {
        m_type = type;
    }

    public String getIconName() {
        return m_iconName;
    }

    public void setIconName(String iconName) {
        m_iconName = iconName;
    }

    // Named getHide, not isHide; paired with setHide it forms the JAXB property "hide" named in
    // propOrder.
    public boolean getHide() {
        return m_hide;
    }

    public void setHide(boolean hide) {
        m_hide = hide;
    }

}
