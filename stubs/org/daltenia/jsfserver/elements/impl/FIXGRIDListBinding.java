// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.elements.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The rows of a FIXGRID (a live, mutable list) and the selection in selection order. Rows
 * removed from the list drop out of the selection.
 */
public class FIXGRIDListBinding<T extends FIXGRIDItem>
{
    List<T> m_items = new ArrayList<T>();
    List<T> m_selection = new ArrayList<T>();

    public List<T> getItems()
    {
        return m_items;
    }

    public T getSelectedItem()
    {
        dropRemovedFromSelection();
        return m_selection.isEmpty() ? null : m_selection.get(m_selection.size() - 1);
    }

    public Collection<T> getSelectedItemsAsSequence()
    {
        dropRemovedFromSelection();
        return new ArrayList<T>(m_selection);
    }

    public void deselectCurrentSelection()
    {
        for (T item : m_selection)
            item.m_selected = false;
        m_selection.clear();
    }

    public void selectAndFocusItem(T item)
    {
        selectItem(item);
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

    private void dropRemovedFromSelection()
    {
        for (int i = m_selection.size() - 1; i >= 0; i--)
        {
            if (!m_items.contains(m_selection.get(i)))
                m_selection.remove(i).m_selected = false;
        }
    }
}
