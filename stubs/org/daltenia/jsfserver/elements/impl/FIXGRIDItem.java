// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.elements.impl;

import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;

/**
 * One row of a FIXGRID; the grid sets the selection flag. The on* methods are the row event
 * hooks, to be overridden.
 */
public class FIXGRIDItem
{
    boolean m_selected;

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

    public void onRowPopupMenuItem(BaseActionEventPopupMenuItem event)
    {
    }

    public void onRowDrop(BaseActionEventDrop event)
    {
    }
}
