// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.defaultscreens;

public interface ISetId
{
    public void setId(String id);
}
