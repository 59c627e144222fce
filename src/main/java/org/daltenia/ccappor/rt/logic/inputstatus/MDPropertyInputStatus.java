package org.daltenia.ccappor.rt.logic.inputstatus;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Input status of the properties, functions and aspects of one entity, per category. The
 * category is a status value or a role id, depending on where the instance is stored.
 */
@XmlRootElement
public class MDPropertyInputStatus
{
    /**
     * The entity id; saving uses it to build the storage path.
     */
    String m_entity;

    /**
     * Starts empty, so both a new instance and a document without entries give an empty list.
     * buildLookup iterates it and needs it non-null.
     */
    List<MDPropertyInputStatusPerProperty> m_perProperty = new ArrayList<MDPropertyInputStatusPerProperty>();

    public String getEntity()
    {
        return m_entity;
    }

    public void setEntity(String entity)
    {
        m_entity = entity;
    }

    public List<MDPropertyInputStatusPerProperty> getPerProperty()
    {
        return m_perProperty;
    }

    public void setPerProperty(List<MDPropertyInputStatusPerProperty> perProperty)
    {
        m_perProperty = perProperty;
    }
}
