/*
 * Holds one status choice for a status list: the status value, its display text and an icon path.
 * FormDetailBean.getNextStatus fills it through the setters and always uses the same icon.
 */
package org.daltenia.ccappor.rt.ui;

/**
 * Status info for entity rows/detail pages
 * 
 */
public class FormDetailBeanStatusInfo {

    String m_status;
    String m_text;
    String m_icon;

    public FormDetailBeanStatusInfo() {
    }

    /**
     * Sets all three fields at once, as an alternative to the no-argument constructor followed by
     * the setters.
     */
    public FormDetailBeanStatusInfo(String status, String text, String icon) {
        this.m_status = status;
        this.m_text = text;
        this.m_icon = icon;
    }

    public String getStatus() {
        return m_status;
    }

    public void setStatus(String status) {
        m_status = status;
    }

    public String getText() {
        return m_text;
    }

    public void setText(String text) {
        m_text = text;
    }

    public String getIcon() {
        return m_icon;
    }

    public void setIcon(String icon) {
        m_icon = icon;
    }

}
