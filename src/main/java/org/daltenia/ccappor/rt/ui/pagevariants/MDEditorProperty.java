package org.daltenia.ccappor.rt.ui.pagevariants;

/**
 * One element offered by the page variant editor; defaults to a plain property.
 */
public class MDEditorProperty 
{
    String m_id;
    /**
     * Holds an IPageVariantConstants.TYPE_* value; setType accepts any int.
     */
    int m_type = IPageVariantConstants.TYPE_PROPERTY;

    public String getId() {
        return m_id;
    }

    public void setId(String id) {
        this.m_id = id;
    }

    public int getType() {
        return m_type;
    }

    public void setType(int type) {
        this.m_type = type;
    }

}
