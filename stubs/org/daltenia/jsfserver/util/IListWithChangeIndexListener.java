// Stand-in for the maker's UI framework interface (not available); holds only what this project uses.
package org.daltenia.jsfserver.util;

public interface IListWithChangeIndexListener
{
    public void listChanged(IListWithChangeIndex list);

    public void listItemWasAdded(IListWithChangeIndex list, Object item);

    public void listItemWasRemoved(IListWithChangeIndex list, Object item);
}
