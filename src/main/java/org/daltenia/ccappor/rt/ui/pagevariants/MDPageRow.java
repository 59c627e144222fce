/*
 * One row of a page variant, holding an ordered list of row properties. The list starts empty and
 * is returned directly, so callers edit it in place.
 */
package org.daltenia.ccappor.rt.ui.pagevariants;

import java.util.ArrayList;
import java.util.List;

public class MDPageRow 
{
    List<MDPageRowProperty> m_properties = new ArrayList<MDPageRowProperty>();

    public List<MDPageRowProperty> getProperties() {
        return m_properties;
    }

    public void setProperties(List<MDPageRowProperty> elements) {
        this.m_properties = elements;
    }

    

}
