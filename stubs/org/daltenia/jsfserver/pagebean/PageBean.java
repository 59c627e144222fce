// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.pagebean;

public abstract class PageBean implements IPageBean
{
}
