// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List that counts its changes and reports them to one listener: single adds and removes as
 * listItemWasAdded/listItemWasRemoved, all other changes as listChanged.
 */
public class ArrayListWithChangeIndex<E> extends ArrayList<E> implements IListWithChangeIndex
{
    transient IListWithChangeIndexListener m_listener;

    int m_changeIndex = 0;

    public ArrayListWithChangeIndex()
    {
    }

    public void setListWithChangeIndexListener(IListWithChangeIndexListener listener)
    {
        m_listener = listener;
    }

    public int getChangeIndex()
    {
        return m_changeIndex;
    }

    /**
     * Puts the items into the order of newOrder.
     */
    public void reorderList(List newOrder, boolean notify)
    {
        List<E> items = new ArrayList<E>(newOrder);
        super.clear();
        super.addAll(items);
        changed(notify);
    }

    @Override
    public boolean add(E item)
    {
        super.add(item);
        m_changeIndex++;
        if (m_listener != null)
            m_listener.listItemWasAdded(this, item);
        return true;
    }

    @Override
    public void add(int index, E item)
    {
        super.add(index, item);
        m_changeIndex++;
        if (m_listener != null)
            m_listener.listItemWasAdded(this, item);
    }

    @Override
    public E remove(int index)
    {
        E item = super.remove(index);
        m_changeIndex++;
        if (m_listener != null)
            m_listener.listItemWasRemoved(this, item);
        return item;
    }

    @Override
    public boolean remove(Object item)
    {
        int index = indexOf(item);
        if (index < 0)
            return false;
        remove(index);
        return true;
    }

    @Override
    public void clear()
    {
        super.clear();
        changed(true);
    }

    @Override
    public E set(int index, E item)
    {
        E result = super.set(index, item);
        changed(true);
        return result;
    }

    @Override
    public boolean addAll(Collection<? extends E> items)
    {
        boolean result = super.addAll(items);
        changed(true);
        return result;
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> items)
    {
        boolean result = super.addAll(index, items);
        changed(true);
        return result;
    }

    private void changed(boolean notify)
    {
        m_changeIndex++;
        if (notify && m_listener != null)
            m_listener.listChanged(this);
    }
}
