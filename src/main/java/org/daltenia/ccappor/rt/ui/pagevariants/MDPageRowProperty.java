/*
 * Describes one element placed in a page row: its id, a type code from IPageVariantConstants, a
 * relative width weight and a height, which stays 0 unless set.
 */
package org.daltenia.ccappor.rt.ui.pagevariants;

public class MDPageRowProperty 
{
    String m_id;
    /**
     * Defaults to TYPE_PROPERTY (0) when the stored XML gives no type.
     */
    int m_type = IPageVariantConstants.TYPE_PROPERTY;
    int m_widthWeight = 1;
    int m_height;

    public String getId() {
        return m_id;
    }

    public void setId(String id) {
        this.m_id = id;
    }

    public int getWidthWeight() {
        return m_widthWeight;
    }

    public void setWidthWeight(int widthWeight) {
        this.m_widthWeight = widthWeight;
    }

    public int getHeight() {
        return m_height;
    }

    public void setHeight(int height) {
        this.m_height = height;
    }

    public int getType() {
        return m_type;
    }

    public void setType(int type) {
        this.m_type = type;
    }

    
    
}
