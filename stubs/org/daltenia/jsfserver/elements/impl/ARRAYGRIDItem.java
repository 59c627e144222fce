// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.elements.impl;

/**
 * One row of an ARRAYGRID: the cell values, images and backgrounds. The on* methods are the row
 * event hooks, to be overridden.
 */
public class ARRAYGRIDItem
{
    Object[] m_values;
    String[] m_images;
    String[] m_backgrounds;
    boolean m_selected;

    public void setValues(Object[] values)
    {
        m_values = values;
    }

    public Object[] getValues()
    {
        return m_values;
    }

    public void setImages(String[] images)
    {
        m_images = images;
    }

    public String[] getImages()
    {
        return m_images;
    }

    public void setBackgrounds(String[] backgrounds)
    {
        m_backgrounds = backgrounds;
    }

    public String[] getBackgrounds()
    {
        return m_backgrounds;
    }

    public boolean getSelected()
    {
        return m_selected;
    }

    public void onRowSelect()
    {
    }

    public void onRowExecute()
    {
    }
}
