/*
 * JAXB root element for a page variant: an id plus its ordered rows. PageVariantManager reads and
 * writes this object as XML.
 */
package org.daltenia.ccappor.rt.ui.pagevariants;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class MDPageVariant 
{
    String m_id;
    /**
     * Stays empty for a variant that PageVariantManager creates when no XML exists for an id.
     */
    List<MDPageRow> m_rows = new ArrayList<MDPageRow>();

    public String getId() {
        return m_id;
    }

    public void setId(String id) {
        this.m_id = id;
    }

    public List<MDPageRow> getRows() {
        return m_rows;
    }

    public void setRows( List<MDPageRow> rows) {
        this.m_rows = rows;
    }
    
}
