// Stand-in for the maker's UI framework interface (not available); holds only what this project uses.
package org.daltenia.jsfserver.util;

public interface IListWithChangeIndex
{
    public int indexOf(Object item);
}
