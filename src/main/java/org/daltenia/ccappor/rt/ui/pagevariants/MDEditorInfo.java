/*
 * JAXB root element that pairs a variant name with a list of editor properties. The list starts
 * empty, and getProperties returns the field itself, so callers can add to it directly without
 * calling the setter.
 */
package org.daltenia.ccappor.rt.ui.pagevariants;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class MDEditorInfo
{
    String m_variantName;
    List<MDEditorProperty> m_properties = new ArrayList<MDEditorProperty>();

    public String getVariantName() {
        return m_variantName;
    }

    public void setVariantName(String variantName) {
        this.m_variantName = variantName;
    }

    public List<MDEditorProperty> getProperties() {
        return m_properties;
    }

    public void setProperties(List<MDEditorProperty> properties) {
        this.m_properties = properties;
    }
    
    
}
