// Stand-in for the maker's utility library class (not available); holds only what this project calls.
package org.daltenia.util.valuemgmt;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Bean that knows the object containing it. JAXB sets the parent through the afterUnmarshal
 * callback; the class adds no property visible to JAXB. clone() keeps the parent link.
 */
@XmlTransient
public class BeanWithParent
{
    private transient Object m_parent;

    public Object findParent()
    {
        return m_parent;
    }

    /**
     * JAXB lifecycle callback (found by name, invoked after the bean was read).
     */
    void afterUnmarshal(Unmarshaller unmarshaller, Object parent)
    {
        m_parent = parent;
    }
}
