// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.workplace;

import java.util.List;

public interface IWorkpage
{
    /**
     * The workpage's own dispatcher.
     */
    IWorkpageDispatcher getDispatcher();

    String getId();

    String getTitle();

    String getPageName();

    String getParam(String name);

    void setParam(String name, String value);

    void addLifecycleListener(WorkpageDefaultLifecycleListener listener);

    List<WorkpageDefaultLifecycleListener> getLifecycleListeners();
}
