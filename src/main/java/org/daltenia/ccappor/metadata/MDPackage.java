/*
 * Bean holding a single package id. MDApplication lists these, and MDEntityUIExtension offers each
 * id as both value and label.
 */
package org.daltenia.ccappor.metadata;

import org.daltenia.util.valuemgmt.BeanWithParent;

public class MDPackage extends BeanWithParent implements Cloneable
{
    //============================================================================
    // clone
    //============================================================================
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
    
    String m_id;

    public String getId() {
        return m_id;
    }

    public void setId(String id) {
        m_id = id;
    }

}
