/*
 * Holds one extra reference pair under an MDProperty. MDAddReferenceUIExtension offers the owning
 * entity's properties as choices for fromProperty, and the linked entity's properties as choices
 * for toProperty.
 */
package org.daltenia.ccappor.metadata;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

import org.daltenia.jsfserver.rttools.CCPropertyInfo;
import org.daltenia.util.valuemgmt.BeanWithParent;

/**
 * propOrder writes fromProperty before toProperty in the XML.
 */
@XmlType(propOrder={"fromProperty", "toProperty"})
public class MDAddReference extends BeanWithParent implements Serializable, Cloneable {

    //============================================================================
    // clone
    //============================================================================
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
    
    String m_fromProperty;
    
    String m_toProperty;
    
    // The validValuesProvided mark matches the two ids that
    // MDAddReferenceUIExtension.findValidValues answers.
    @CCPropertyInfo(validValuesProvided=true) public String getFromProperty() {
        return m_fromProperty;
    }

    public void setFromProperty(String fromProperty) {
        m_fromProperty = fromProperty;
    }

    @CCPropertyInfo(validValuesProvided=true) public String getToProperty() {
        return m_toProperty;
    }

    public void setToProperty(String toProperty) {
        m_toProperty = toProperty;
    }
}
