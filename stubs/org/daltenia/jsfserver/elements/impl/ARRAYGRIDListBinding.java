// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.elements.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an ARRAYGRID (a live, mutable list), the column titles and the selection. Rows
 * removed from the list drop out of the selection.
 */
public class ARRAYGRIDListBinding<T extends ARRAYGRIDItem>
{
    List<T> m_items = new ArrayList<T>();
    List<T> m_selection = new ArrayList<T>();
    String[] m_titles;

    public List<T> getItems()
    {
        return m_items;
    }

    public void setTitles(String[] titles)
    {
        m_titles = titles;
    }

    public String[] getTitles()
    {
        return m_titles;
    }

    // Column layout and formatting: rendering only, the stand-in shows nothing.
    public void setWidths(String[] widths)
    {
    }

    public void setFormats(String[] formats)
    {
    }

    public void setFormatmasks(String[] formatmasks)
    {
    }

    public void setAligns(String[] aligns)
    {
    }

    public void setTimezones(String[] timezones)
    {
    }

    public void ensureItemToBeDisplayed(int index)
    {
    }

    public T getSelectedItem()
    {
        for (int i = m_selection.size() - 1; i >= 0; i--)
        {
            if (!m_items.contains(m_selection.get(i)))
                m_selection.remove(i).m_selected = false;
        }
        return m_selection.isEmpty() ? null : m_selection.get(m_selection.size() - 1);
    }

    public void deselectCurrentSelection()
    {
        for (T item : m_selection)
            item.m_selected = false;
        m_selection.clear();
    }

    /**
     * Adds the row to the selection (as a user's click would) and calls its onRowSelect().
     */
    public void selectItem(T item)
    {
        if (!m_selection.contains(item))
            m_selection.add(item);
        item.m_selected = true;
        item.onRowSelect();
    }

    public void selectItem(int index)
    {
        selectItem(m_items.get(index));
    }
}
