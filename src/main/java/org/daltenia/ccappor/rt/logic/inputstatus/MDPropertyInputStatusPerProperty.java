/*
 * One entry of an input status file: the name and its category-to-code pairs, which
 * PropertyInputStatusManager turns into a map.
 */
package org.daltenia.ccappor.rt.logic.inputstatus;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlType;

/**
 * The property is a property id or a name prefixed "fct_", "sub_" or "ext_".
 */
@XmlType(propOrder={"property", "perCategroy"})
public class MDPropertyInputStatusPerProperty
{
    String m_property;

    // The spelling perCategroy is shared by field, accessors and propOrder, so it is also the XML
    // element name in stored files.
    List<MDPropertyInputStatusPerCategory> m_perCategroy = new ArrayList<MDPropertyInputStatusPerCategory>();

    public String getProperty()
    {
        return m_property;
    }

    public void setProperty(String property)
    {
        m_property = property;
    }

    public List<MDPropertyInputStatusPerCategory> getPerCategroy()
    {
        return m_perCategroy;
    }

    public void setPerCategroy(List<MDPropertyInputStatusPerCategory> perCategroy)
    {
        m_perCategroy = perCategroy;
    }
}
