// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.dynamicpages;

public interface IDynamicPageProvider
{
    public String getPath();

    public String readDynamicPage(String pagePath);
}
