/*
 * Bean for one default sort entry of an entity, holding a single property string. MDEntity keeps
 * these in defaultSortProperties, and their order is the list order.
 */
package org.daltenia.ccappor.metadata;

import java.io.Serializable;

import org.daltenia.util.valuemgmt.BeanWithParent;

public class MDSort extends BeanWithParent implements Serializable, Cloneable {

    //============================================================================
    // clone
    //============================================================================
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
    
    String m_property;

    public String getProperty() {
        return m_property;
    }

    public void setProperty(String property) {
        m_property = property;
    }

}
